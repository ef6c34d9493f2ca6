package cn.cyrenia.vertify.activity.buy;

import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * 申请退款 (plain form): the order it was started for.
 */
public class BuyRefundApplyAct extends BuyPlainAct implements PlainScreen.ShowsExtra {
	@Override
	public String showExtra(Object value) {
		// An order shows as its number; any other extra shows as its string form, a null one as
		// "null".
		return value instanceof BuyOrderVo ? ((BuyOrderVo) value).getOrderNumber() : String.valueOf(value);
	}
}

package cn.cyrenia.vertify.activity.buy;

import cn.cyrenia.mcd.vo.buy.BuyOrderVo;

/**
 * 申请退款 (plain form): the order it was started for.
 */
public class BuyRefundApplyAct extends BuyPlainAct {
	@Override
	protected String showExtra(Object value) {
		return value instanceof BuyOrderVo ? ((BuyOrderVo) value).getOrderNumber() : super.showExtra(value);
	}
}

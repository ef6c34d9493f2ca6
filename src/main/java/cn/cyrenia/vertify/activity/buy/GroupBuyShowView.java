package cn.cyrenia.vertify.activity.buy;

import android.content.Context;

import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.vertify.activity.free.dyn.DynProductListBase;

/**
 * 团购展示 (type 5058): the group buys of a source (getGroupBuyList), two to a row; a tap opens
 * GroupBuyDetail.
 */
public class GroupBuyShowView extends DynProductListBase {
	public GroupBuyShowView(Context context, SelfDefineItemVo vo) {
		// A null vo passes a null source id instead of throwing; 2 is the items per row.
		super(context, null, null, null, "getGroupBuyList", 2, vo == null ? null : vo.getSourceId(), null);
	}

	@Override
	protected void open(DynProductReturnVo item) {
		// The detail screen gets the item's group product id under groupProductId.
		start(GroupBuyDetail.class, "groupProductId", item.getGroupProductId());
	}
}

/*
 * Passes the same arguments as DynGatherProductGalleryText5052: getGatherProductList for the
 * settings in vo, three to a row, through DynProductListBase.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 聚合商品九宫格: the source's products (getGatherProductList), 3 to a row.
 */
public class DynGatherProductNine5053 extends DynProductListBase {
	public DynGatherProductNine5053(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getGatherProductList", 3);
	}
}

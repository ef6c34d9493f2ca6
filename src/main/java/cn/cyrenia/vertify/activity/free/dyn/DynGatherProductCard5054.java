/*
 * Passes the same arguments as DynGatherPorductList5051: getGatherProductList for the settings in
 * vo, one to a row, through DynProductListBase.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 聚合商品卡片: the source's products (getGatherProductList), 1 to a row.
 */
public class DynGatherProductCard5054 extends DynProductListBase {
	public DynGatherProductCard5054(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getGatherProductList", 1);
	}
}

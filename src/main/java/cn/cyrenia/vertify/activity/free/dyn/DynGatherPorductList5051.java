/*
 * Shows the products that getGatherProductList returns for the settings in vo, one to a row, by
 * handing that method name and the per-row count 1 to DynProductListBase.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 聚合商品列表: the source's products (getGatherProductList), 1 to a row.
 */
public class DynGatherPorductList5051 extends DynProductListBase {
	public DynGatherPorductList5051(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getGatherProductList", 1);
	}
}

/*
 * Shows the products that getGatherProductList returns for the settings in vo, three to a row, by
 * handing that method name and the per-row count 3 to DynProductListBase.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 聚合商品图文滑动: the source's products (getGatherProductList), 3 to a row.
 */
public class DynGatherProductGalleryText5052 extends DynProductListBase {
	public DynGatherProductGalleryText5052(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getGatherProductList", 3);
	}
}

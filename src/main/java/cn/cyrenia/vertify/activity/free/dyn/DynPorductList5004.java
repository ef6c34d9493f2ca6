/*
 * Product list element of type 5004. It asks getDynamicProductList for the source's first page and
 * shows one product per row, each opening its detail screen.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 商品列表模板: the source's products (getDynamicProductList), 1 to a row.
 */
public class DynPorductList5004 extends DynProductListBase {
	public DynPorductList5004(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getDynamicProductList", 1);
	}
}

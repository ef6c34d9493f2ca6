/*
 * Product gallery element of type 5013. It asks getDynamicProductList for the source's first page
 * and shows three products per row, each opening its detail screen.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 商品图文滑动模板: the source's products (getDynamicProductList), 3 to a row.
 */
public class DynProductGalleryText5013 extends DynProductListBase {
	public DynProductGalleryText5013(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getDynamicProductList", 3);
	}
}

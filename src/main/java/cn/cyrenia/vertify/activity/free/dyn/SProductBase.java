/*
 * Product list element for the assisted-sales types. It shows the source's first page of products
 * from getDynamicProductList, two to a row, and a tap opens the product's detail screen.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Activity;
import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 协助销售模板 (types 5031-5033): the source's products, two to a row.
 */
public class SProductBase extends DynProductListBase {
	public SProductBase(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll, int topHeight,
			Activity act) {
		super(context, headerLayout, vo, scroll, "getDynamicProductList", 2);
	}
}

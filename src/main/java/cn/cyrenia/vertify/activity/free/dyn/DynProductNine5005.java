/*
 * Product grid element of type 5005. It asks getDynamicProductList for the source's first page and
 * shows three products per row, so nine products fill three full rows.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynProductVo;

/**
 * 商品九宫格模板: the source's products (getDynamicProductList), 3 to a row.
 */
public class DynProductNine5005 extends DynProductListBase {
	public DynProductNine5005(Context context, FreePageVo headerLayout, DynProductVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getDynamicProductList", 3);
	}
}

/*
 * Product list elements built on DynListBase. The vo's title, source id and page size become the
 * element title and the request map sent to the product service. Replies parse into
 * DynProductReturnVo, and each cell shows a product's picture, name and price.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.vo.dyn.DynProductReturnVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import com.google.gson.reflect.TypeToken;

/**
 * The product lists (types 5004, 5005, 5013, 5014, 5031-5033, 5051-5054): the products of a
 * source, from BUY_SUBURL_PRODUCT; a tap opens BuyProductDetail with the product id.
 */
public class DynProductListBase extends DynListBase<DynProductReturnVo> {

	/**
	 * A null vo gives no title, a null sourceId and the default page size of 10.
	 */
	protected DynProductListBase(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll,
			String method, int columns) {
		this(context, headerLayout, scroll, vo == null ? null : vo.getTitle(), method, columns,
				vo == null ? null : vo.getSourceId(), vo == null ? null : vo.getPageSize());
	}

	protected DynProductListBase(Context context, FreePageVo headerLayout, ScrollView scroll, String title,
			String method, int columns, String sourceId, String pageSize) {
		super(context, headerLayout, scroll, title, YYGYContants.BUY_SUBURL_PRODUCT, method,
				sourceParams(sourceId, pageSize), new TypeToken<java.util.ArrayList<DynProductReturnVo>>() {
				}.getType(), columns);
	}

	@Override
	protected void bind(DynProductReturnVo item, RemoteImageView pic, TextView title, TextView sub) {
		pic.setImageUrl(item.getPicUrl());
		title.setText(item.getName());
		// The price text follows moneyFlag directly, with no space or number formatting added.
		sub.setText(YYGYContants.moneyFlag + item.getPrice());
	}

	@Override
	protected void open(DynProductReturnVo item) {
		// BuyProductDetail gets the product id as its only extra, under "id".
		start(BuyProductDetail.class, "id", item.getId());
	}
}

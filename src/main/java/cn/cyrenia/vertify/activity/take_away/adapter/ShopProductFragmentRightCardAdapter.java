/*
 * Everything is inherited from PinnedAdapter; this class only hands it the card row layout
 * takeaway_shop_fragment_right_card, together with the cart icon and layout, the products and the
 * order mode.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinnedAdapter;

import java.util.ArrayList;

/**
 * 外卖商品列表（大图卡片）：the one-column list with a large picture above each product.
 */
public class ShopProductFragmentRightCardAdapter extends PinnedAdapter {

	public ShopProductFragmentRightCardAdapter(Context context, ImageView cartIcon, RelativeLayout cartLayout,
			ArrayList<TakeawayProductVo> products, String orderMode) {
		super(context, cartIcon, cartLayout, products, orderMode, R.layout.takeaway_shop_fragment_right_card);
	}
}

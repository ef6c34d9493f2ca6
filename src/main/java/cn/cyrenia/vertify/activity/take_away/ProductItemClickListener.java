package cn.cyrenia.vertify.activity.take_away;

import android.widget.ImageView;

/**
 * The taps on a product of the shop menu, handed by the product adapters to the menu.
 */
public interface ProductItemClickListener {
	/** 选规格 */
	void onRegularClick(int position);

	/** 非可售时间: shows the product's selling times */
	void onPopClick(int position);

	/** opens the product */
	void onItemClick(String productId);

	/** 减: one less in the cart */
	void onDelClick(int position);

	/** 加: one more in the cart; image is the product's picture, which flies to the cart */
	void onAddClick(int position, ImageView image);
}

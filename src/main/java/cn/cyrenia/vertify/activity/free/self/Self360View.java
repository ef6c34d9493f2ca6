/*
 * Shows the element's title above the first item's picture. Each tap on the picture advances to
 * the next item's picture and wraps back to the first after the last.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.free.Self360Item2Vo;
import cn.cyrenia.mcd.vo.free.Self360ItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * 360全景 (type 12): the element's title and its pictures, one at a time; a tap turns to the next.
 */
public class Self360View extends SelfBaseView {

	/**
	 * Index of the item now shown; it starts at 0 to match the picture added first.
	 */
	private int current;

	public Self360View(Context context, Self360ItemVo vo, final ArrayList<Self360Item2Vo> items, ScrollView scroll) {
		super(context, vo);
		addText(this, vo == null ? null : vo.getTitle(), 15);
		if (items == null || items.isEmpty()) {
			return;
		}
		final RemoteImageView image = addImage(this, items.get(0).getPicUrl(), 200);
		// addImage returns null when the first url is empty; the view then keeps only the title
		// and gets no tap handler.
		if (image == null) {
			return;
		}
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The modulo keeps the index in range: with 3 items, successive taps give 1, 2, 0,
				// 1.
				current = (current + 1) % items.size();
				image.setImageUrl(items.get(current).getPicUrl());
				image.setTag(items.get(current).getPicUrl());
			}
		});
	}
}

/*
 * Builds a slideshow: the title, then a ViewFlipper holding one 160dp picture per item, each
 * linked to its own url, switching to the next picture every 3 seconds.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfAnimaItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfAnimaItemVo;

/**
 * 轮播 (type 11): the element's pictures turning every 3 s; a tap on one opens its link.
 */
public class SelfAnimaView extends SelfBaseView {

	public SelfAnimaView(Context context, FreePageVo headerLayout, SelfAnimaItemVo vo, ArrayList<SelfAnimaItem2Vo> items) {
		super(context, vo);
		addText(this, vo == null ? null : vo.getTitle(), 15);
		if (items == null || items.isEmpty()) {
			return;
		}
		ViewFlipper flipper = new ViewFlipper(context);
		for (SelfAnimaItem2Vo item : items) {
			// An item with an empty picture url adds no child, and setLink skips the null it gets
			// back, so the flipper holds only items that have pictures.
			setLink(addImage(flipper, item.getPicUrl(), 160), item.getLinkUrl());
		}
		addView(flipper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(160)));
		// The interval is in milliseconds; startFlipping begins the cycle as soon as the view is
		// built.
		flipper.setFlipInterval(3000);
		flipper.startFlipping();
	}
}

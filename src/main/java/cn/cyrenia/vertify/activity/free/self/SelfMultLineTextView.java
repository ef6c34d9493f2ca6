/*
 * Shows the element's title in 16sp and its content in 14sp as wrapping texts; an empty one is
 * left out, and a null element shows nothing.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 多行文本 (type 4): the element's title and its whole text.
 */
public class SelfMultLineTextView extends SelfBaseView {

	public SelfMultLineTextView(Context context, SelfDefineItemVo vo, ScrollView scroll) {
		super(context, vo);
		if (vo == null) {
			return;
		}
		addText(this, vo.getTitle(), 16);
		addText(this, vo.getContent(), 14);
	}
}

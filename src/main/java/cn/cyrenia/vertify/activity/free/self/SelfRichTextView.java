/*
 * Shows the element's content rendered from HTML as formatted text.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 富文本 (type 14): the element's HTML text, formatted.
 */
public class SelfRichTextView extends SelfBaseView {

	public SelfRichTextView(Context context, SelfDefineItemVo vo, ScrollView scroll) {
		super(context, vo);
		if (vo == null) {
			return;
		}
		// addText sets the raw string and skips empty content, so fromHtml runs only when a view
		// was added and replaces its text.
		TextView tv = addText(this, vo.getContent(), 14);
		if (tv != null) {
			tv.setText(Html.fromHtml(vo.getContent()));
		}
	}
}

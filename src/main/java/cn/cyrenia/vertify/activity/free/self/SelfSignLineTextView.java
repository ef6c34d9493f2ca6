/*
 * Shows the element's content as one 15sp line.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 单行文本 (type 3): the element's text on one line.
 */
public class SelfSignLineTextView extends SelfBaseView {

	public SelfSignLineTextView(Context context, SelfDefineItemVo vo) {
		super(context, vo);
		if (vo == null) {
			return;
		}
		TextView tv = addText(this, vo.getContent(), 15);
		if (tv != null) {
			// Single-line mode with END ellipsis cuts long content at the view's width and ends it
			// with an ellipsis instead of wrapping.
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
}

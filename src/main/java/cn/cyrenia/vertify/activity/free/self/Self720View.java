package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.free.Self720ItemVo;

/**
 * 720全景 (type 13): the element's title and the panorama page at its url.
 */
public class Self720View extends SelfBaseView {

	public Self720View(Context context, Self720ItemVo vo, ScrollView scroll) {
		super(context, vo);
		// A null vo adds nothing, not even the title.
		if (vo == null) {
			return;
		}
		addText(this, vo.getTitle(), 15);
		// The page goes under the title, full width and 300dp high, through SelfWebView's helper.
		SelfWebView.addWeb(this, vo.getUrl());
	}
}

package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.SelfWebItemVo;

/**
 * 网页 (type 15): the web page at the element's url.
 */
public class SelfWebView extends SelfBaseView {

	public SelfWebView(Context context, SelfWebItemVo vo, ScrollView scroll) {
		super(context, vo);
		// A null vo leaves an empty box.
		if (vo != null) {
			addWeb(this, vo.getUrl());
		}
	}

	/** A web view of url in parent, its links kept inside it; an empty url adds nothing. */
	static WebView addWeb(LinearLayout parent, String url) {
		if (StringUtil.isNull(url)) {
			return null;
		}
		WebView web = new WebView(parent.getContext());
		// JavaScript is on, for pages that need it to render.
		web.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links load inside this view rather than in a separate browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
		// The height is fixed at 300dp, full width.
		parent.addView(web, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(300)));
		return web;
	}
}

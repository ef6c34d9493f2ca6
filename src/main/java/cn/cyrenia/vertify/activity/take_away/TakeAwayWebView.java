/*
 * Loads the page named by the url extra into a full-size WebView below the title bar.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 外卖协议：shows the page at the extra url.
 */
public class TakeAwayWebView extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("外卖协议", "");
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps followed links inside this view rather than opening a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		rootLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

/*
 * Shows a web page under a title bar with the top colour: the "title" extra is the title, and back
 * closes the screen.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.BaseAct;

/** 推广网页: the "title" extra over the page at "url" ("productId" and "isProduct" "1" mark a product page). */
public class SpreadWebView extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spread_webview_layout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, findViewById(R.id.spread_webview_topmenubg));
		((TextView) findViewById(R.id.spread_webview_tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.spread_webview_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.spread_webview_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// Giving the WebView its own client keeps followed links inside this view instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// Without a "url" extra, nothing is loaded and the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}

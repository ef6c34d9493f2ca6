package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page of the shop: "title" in the title bar, "urlStr" loaded below.
 */
public class BuyWebView extends BuyPlainAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		bodyLayout.addView(webView);
		webView.loadUrl(getIntent().getStringExtra("urlStr"));
	}
}

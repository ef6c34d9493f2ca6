package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;

/**
 * A web page of the shop: "title" in the title bar, "urlStr" loaded below.
 */
public class BuyWebView extends BuyPlainAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.plain_tv_title)).setText(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps followed links loading in this view instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		bodyLayout.addView(webView);
		webView.loadUrl(getIntent().getStringExtra("urlStr"));
	}
}

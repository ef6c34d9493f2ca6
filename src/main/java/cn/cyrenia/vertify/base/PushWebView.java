/*
 * Shows the page given by the "urlStr" extra in the push_webview layout; the left button closes
 * the screen and the right one is hidden.
 */
package cn.cyrenia.vertify.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;

/**
 * A web page: the "urlStr" extra.
 */
public class PushWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_webview);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.push_webview_wv);
		// A plain WebViewClient keeps followed links loading in this WebView instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("urlStr"));
	}
}

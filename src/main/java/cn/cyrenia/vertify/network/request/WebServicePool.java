/*
 * Wraps one WebServiceRequest.call, run on NetWorkRequest.POOL, with two ways back: one
 * constructor takes a Handler and what, the other two listeners, and run checks which was given.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A web service call run on the request threads. The reply reaches the Handler as a message with
 * the caller's what and the result text under "soresult", or reaches the listeners on the main
 * thread.
 */
public class WebServicePool implements Runnable {

	/**
	 * One main-thread Handler, shared by every instance, carries listener calls onto the UI
	 * thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Not final: each public constructor sets only its own pair, leaving the other at 0 or null.
	 */
	private int what;
	private Handler handler;
	private NetWorkRequest.OnSuccessListener onSuccess;
	private NetWorkRequest.OnErrorListener onError;
	private final String argName;
	private final String params;
	private final String namespace;
	private final String url;
	private final String method;

	public WebServicePool(int what, Handler handler, String argName, String params, String namespace, String url,
			String method) {
		this(argName, params, namespace, url, method);
		this.what = what;
		this.handler = handler;
	}

	public WebServicePool(NetWorkRequest.OnSuccessListener onSuccess, NetWorkRequest.OnErrorListener onError,
			String argName, String params, String namespace, String url, String method) {
		this(argName, params, namespace, url, method);
		this.onSuccess = onSuccess;
		this.onError = onError;
	}

	private WebServicePool(String argName, String params, String namespace, String url, String method) {
		this.argName = argName;
		this.params = params;
		this.namespace = namespace;
		this.url = url;
		this.method = method;
	}

	public void doRequest(WebServicePool pool) {
		NetWorkRequest.POOL.execute(pool);
	}

	@Override
	public void run() {
		final String result = WebServiceRequest.call(url, namespace, method, argName, params);
		// With a handler, the raw text goes out even when it is WEB_ERROR or NO_DATA; the handler
		// must check for those.
		if (handler != null) {
			Message msg = handler.obtainMessage(what);
			Bundle data = new Bundle();
			data.putString("soresult", result);
			msg.setData(data);
			handler.sendMessage(msg);
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				// Both error markers go to onError, any other text to onSuccess; a missing
				// listener simply drops the result.
				if (WebServiceRequest.WEB_ERROR.equals(result) || WebServiceRequest.NO_DATA.equals(result)) {
					if (onError != null) {
						onError.onErrorResponse(result);
					}
				} else if (onSuccess != null) {
					onSuccess.onResponse(result);
				}
			}
		});
	}
}

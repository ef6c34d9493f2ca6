package cn.cyrenia.vertify.network.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.nio.charset.StandardCharsets;

/**
 * A JSON POST run on the request threads; the reply text reaches the Handler under "soresult",
 * WebServiceRequest.WEB_ERROR when it fails and NO_DATA when it is empty.
 */
public class HttpPostRequestPool implements Runnable {

	private final int what;
	private final String url;
	private final Handler handler;
	private final String json;

	public HttpPostRequestPool(int what, String url, Handler handler, String json) {
		this.what = what;
		this.url = url;
		this.handler = handler;
		this.json = json;
	}

	public void doRequest(HttpPostRequestPool pool) {
		NetWorkRequest.POOL.execute(pool);
	}

	@Override
	public void run() {
		String result;
		try {
			// A null json sends an empty body, not the text "null".
			result = NetWorkRequest.post(url, "application/json; charset=utf-8",
					(json == null ? "" : json).getBytes(StandardCharsets.UTF_8), null);
			// A reply of only whitespace counts as empty and becomes NO_DATA.
			if (result.trim().length() == 0) {
				result = WebServiceRequest.NO_DATA;
			}
		} catch (Exception e) {
			// Any failure, whether a connection error or an HTTP status other than 200, becomes
			// WEB_ERROR. The Handler therefore gets exactly one message either way.
			result = WebServiceRequest.WEB_ERROR;
		}
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("soresult", result);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}

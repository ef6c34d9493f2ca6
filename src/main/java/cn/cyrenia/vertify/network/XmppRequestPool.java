package cn.cyrenia.vertify.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.cyrenia.vertify.network.request.NetWorkRequest;

/**
 * An XMPP or local database task run on the request threads. The int it returns reaches the Handler as a message
 * with the caller's what and the number as text under "soresult".
 */
public class XmppRequestPool implements Runnable {

	public interface DoXmppRequest {
		int onXmppRequest();
	}

	private final int what;
	private final Handler handler;
	private final DoXmppRequest request;

	public XmppRequestPool(int what, Handler handler, DoXmppRequest request) {
		this.what = what;
		this.handler = handler;
		this.request = request;
	}

	/**
	 * This runs the pool that is passed in, not this one, on the shared request threads.
	 */
	public void doRequest(XmppRequestPool pool) {
		NetWorkRequest.execute(pool);
	}

	@Override
	public void run() {
		// The task runs on a request thread, and only the message is handled on the Handler's
		// thread. The int is sent as text, so 3 arrives as "3".
		int result = request.onXmppRequest();
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("soresult", String.valueOf(result));
		msg.setData(data);
		handler.sendMessage(msg);
	}
}

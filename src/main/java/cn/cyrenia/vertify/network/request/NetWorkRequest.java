package cn.cyrenia.vertify.network.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP exchange shared by the request pools: one POST, the reply body as text.
 */
public class NetWorkRequest {

	public interface OnSuccessListener {
		void onResponse(String response);
	}

	public interface OnErrorListener {
		void onErrorResponse(String response);
	}

	/** The threads that the pools' requests run on. */
	static final ExecutorService POOL = Executors.newFixedThreadPool(4);

	/**
	 * Applied to both connecting and each read, so a reply can take longer than 15 s in total as
	 * long as no single read waits 15 s.
	 */
	static final int TIMEOUT = 15000;

	/**
	 * Posts the body and returns the reply text; throws on a connection failure or an HTTP error.
	 */
	static String post(String url, String contentType, byte[] body, String soapAction) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Output must be enabled before getOutputStream, or that call throws a
			// ProtocolException.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			if (soapAction != null) {
				conn.setRequestProperty("SOAPAction", soapAction);
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			// Any status but 200 throws, including other 2xx codes such as 204.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[8192];
				int n;
				// read returns -1 at the end of the stream. A blocking read into a non-empty
				// buffer does not return 0, so this loop stops only at the end.
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				// The reply is decoded as UTF-8, whatever charset the server names.
				return new String(buf.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			// The connection is disconnected in finally, so this happens on the error paths too.
			conn.disconnect();
		}
	}

	/** Runs a task on the request threads (the XMPP requests share them). */
	public static void execute(Runnable task) {
		// There are 4 fixed threads, so a fifth task waits in the queue until one of them
		// finishes.
		POOL.execute(task);
	}
}

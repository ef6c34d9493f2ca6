/*
 * Builds the whole multipart body in memory, posts it with NetWorkRequest.post and hands the reply
 * to the handler under the caller's what; text fields come first, then files.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data POST of text fields and files, run on the request threads. Each file goes
 * as a part named by its map key, with the file's own name. The reply text reaches the Handler
 * under "soresult", WebServiceRequest.WEB_ERROR when it fails and NO_DATA when it is empty.
 */
public class HttpUploadFileRequestPool implements Runnable {

	private final int what;
	private final String url;
	private final Handler handler;
	private final Map<String, String> params;
	private final LinkedHashMap<String, File> files;

	public HttpUploadFileRequestPool(int what, String url, Handler handler, Map<String, String> params,
			LinkedHashMap<String, File> files) {
		this.what = what;
		this.url = url;
		this.handler = handler;
		this.params = params;
		this.files = files;
	}

	/**
	 * Runs the pool passed in, not necessarily this one, on NetWorkRequest.POOL.
	 */
	public void doRequest(HttpUploadFileRequestPool pool) {
		NetWorkRequest.POOL.execute(pool);
	}

	@Override
	public void run() {
		String result;
		try {
			String boundary = "----upload" + System.nanoTime();
			// The body is built before connecting, so an unreadable file throws here and ends as
			// WEB_ERROR with no request sent.
			result = NetWorkRequest.post(url, "multipart/form-data; boundary=" + boundary, body(boundary), null);
			if (result.trim().length() == 0) {
				result = WebServiceRequest.NO_DATA;
			}
		} catch (Exception e) {
			result = WebServiceRequest.WEB_ERROR;
		}
		// The message is sent on both success and failure, so the handler gets one reply per
		// request.
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("soresult", result);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	private byte[] body(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value sends an empty part. With params {id=7}, no files and boundary B,
				// the body is --B, the id part's two header lines, a blank line, 7, and the
				// closing --B--.
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + (e.getValue() == null ? "" : e.getValue())
						+ "\r\n");
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n");
				// The file is read whole into memory, so the body holds every file at once.
				out.write(Files.readAllBytes(e.getValue().toPath()));
				write(out, "\r\n");
			}
		}
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}
}

/*
 * Runs one HTTP request and hands its status code and body to a callback. With parameters it POSTs
 * them as a UTF-8 URL-encoded form; without them it sends a plain request. exec runs the request
 * on a new thread or on the caller's, and the callback runs on that same thread once the request
 * finishes or fails.
 */
package com.ixbetro.util;

import com.ixbetro.shell.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpConnection implements Runnable {
	private final String url;
	private final List<NameValuePair> params;
	private final CallbackListener listener;

	private HttpConnection(String url, List<NameValuePair> params, CallbackListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public static HttpConnection create(String url, CallbackListener listener) {
		return new HttpConnection(url, null, listener);
	}

	public static HttpConnection create(String url, List<NameValuePair> params, CallbackListener listener) {
		return new HttpConnection(url, params, listener);
	}

	/**
	 * An async call returns immediately and the callback then runs off the main thread, so UI work
	 * must be posted by the caller, as SdkController does.
	 */
	public void exec(boolean async) {
		if (async)
			new Thread(this).start();
		else
			run();
	}

	@Override
	public void run() {
		// Values reported when the request fails before a status arrives: code 0 and an empty
		// body.
		int responseCode = 0;
		String responseData = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Parameters are sent in list order: a with value "x y" followed by b with null gives
			// a=x+y&b=.
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair param : params) {
					if (form.length() > 0)
						form.append('&');
					String value = param.getValue() == null ? "" : param.getValue();
					form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
				// Enabling a request body makes HttpURLConnection send a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			responseCode = conn.getResponseCode();
			// Only a 200 reply has its body read; any other code reports an empty body.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
				in.close();
				responseData = body.toString("UTF-8");
			}
		} catch (IOException e) {
			Log.e("HttpConnection", url, e);
		}
		// Reached on success and after an IOException alike, so the callback runs once per
		// request.
		listener.callBack(responseCode, responseData);
		Log.d("HttpConnection", responseCode + " " + url);
	}

	public interface CallbackListener {
		void callBack(int responseCode, String responseData);
	}
}

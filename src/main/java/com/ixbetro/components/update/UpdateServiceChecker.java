/*
 * Downloads a file from a URL on a worker thread and publishes its progress and a small integer
 * state to registered listeners on the main thread. The state starts at 1, beginDownload sets it
 * to 2, and the download ends at 4 on success or 3 on an I/O error; progress is a percentage. The
 * singleton keeps the context from connect, which download needs when external storage is not
 * mounted, so connect must come before beginDownload. Each register call replaces the listener it
 * sets, and disconnect drops all three.
 */
package com.ixbetro.components.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ixbetro.shell.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateServiceChecker {
	private static final UpdateServiceChecker instance = new UpdateServiceChecker();

	private Context context;
	/**
	 * 1 before any download, 2 while downloading, 3 after a failure, 4 after completion.
	 */
	private int serviceState = 1;
	private int downloadProgress;
	private Listenner stateListener;
	private Listenner progressListener;
	private Listenner doneListener;

	public static UpdateServiceChecker getInstance() {
		return instance;
	}

	/**
	 * Calls the listener right away, on the caller's thread.
	 */
	public void connect(Context context, Listenner listener) {
		this.context = context;
		listener.onReply();
	}

	public void disconnect() {
		stateListener = null;
		progressListener = null;
		doneListener = null;
	}

	/**
	 * Registers the state listener and also calls it once at once, so the caller can read
	 * getServiceState immediately.
	 */
	public void checkServiceState(Listenner listener) {
		stateListener = listener;
		reply(listener);
	}

	public int getServiceState() {
		return serviceState;
	}

	/**
	 * Only stores the listeners; they fire later, from update.
	 */
	public void checkDownloadProgress(Listenner onProgress, Listenner onDone) {
		progressListener = onProgress;
		doneListener = onDone;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void beginDownload(final String url, String title, String activityClassName, final String fileName, Listenner listener) {
		Log.i("UpdateServiceChecker", "beginDownload " + title + " " + url + " for " + activityClassName);
		downloadProgress = 0;
		// A state listener registered before this call hears state 2 synchronously, before the
		// worker thread starts.
		serviceState = 2;
		reply(stateListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, fileName);
			}
		}).start();
		reply(listener);
	}

	private void download(String url, String fileName) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any non-200 reply takes the same path as an I/O error and ends in state 3.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("responseCode=" + conn.getResponseCode());
			int length = conn.getContentLength();
			boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			// Writes to the external storage root when mounted, otherwise to the app's internal
			// files directory; FileOutputStream replaces any file of the same name.
			File dir = mounted ? Environment.getExternalStorageDirectory() : context.getFilesDir();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[4096];
			int total = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				total += n;
				// getContentLength returns -1 when the length is unknown, and then no progress is
				// published until the final 100. With length 10000 and 2500 bytes read, progress
				// is 2500 * 100 / 10000 = 25.
				if (length > 0)
					update(total * 100 / length, 2);
			}
			out.close();
			in.close();
			update(100, 4);
		} catch (IOException e) {
			Log.e("UpdateServiceChecker", "download " + url, e);
			// Keeps the last published progress and only moves the state to 3.
			update(downloadProgress, 3);
		}
	}

	private void update(final int progress, final int state) {
		// Posting to the main looper means downloadProgress, serviceState and every listener call
		// change and fire only on the main thread, one post per chunk read.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Listeners fire only on change, so chunks that leave the percentage the same do
				// not notify again.
				if (progress != downloadProgress) {
					downloadProgress = progress;
					reply(progressListener);
				}
				if (state != serviceState) {
					serviceState = state;
					reply(stateListener);
					// The done listener fires only on the move into state 4, after the state
					// listener.
					if (state == 4)
						reply(doneListener);
				}
			}
		});
	}

	private static void reply(Listenner listener) {
		if (listener != null)
			listener.onReply();
	}

	public interface Listenner {
		void onReply();
	}
}

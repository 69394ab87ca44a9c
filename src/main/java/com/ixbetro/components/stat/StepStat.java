/*
 * Reports startup and APK download steps to the stats service and keeps, per app version, the last
 * step the service accepted. save posts the step number to the service URL plus "step"
 * asynchronously. On HTTP 200 it stores the number under "step" followed by the version in
 * InstalledStat's preferences file, where getSavedStep reads it back.
 */
package com.ixbetro.components.stat;

import android.content.Context;

import com.ixbetro.shell.utils.Log;
import com.ixbetro.util.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StepStat {
	public enum StepType {
		/**
		 * The numbers, not the names, are what is sent and stored.
		 */
		StartUpGame(1), APKDownloadSuccess(2), APKDownloadError(3);

		private final int value;

		StepType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Returns 0 when no step has been stored for this version; for version "1.2" the key read is
	 * "step1.2". Only context and version affect the result.
	 */
	public static int getSavedStep(Context context, String uuid, String gameKey, String qdKey, String version) {
		return context.getSharedPreferences(InstalledStat.PREFS, Context.MODE_PRIVATE).getInt("step" + version, 0);
	}

	public static void save(String url, final Context context, String uuid, String gameKey, String qdKey, final String version, final StepType type, String data) {
		Log.i("StepStat", "save step=" + type + " version=" + version);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("step", String.valueOf(type.getValue())));
		// A null data value is sent as an empty field by HttpConnection.
		params.add(new BasicNameValuePair("data", data));
		HttpConnection.create(url + "step", params, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int responseCode, String responseData) {
				// A later accepted step overwrites the earlier one, so the stored value is the
				// most recent success, not the highest step.
				if (responseCode == HttpStatus.SC_OK)
					context.getSharedPreferences(InstalledStat.PREFS, Context.MODE_PRIVATE).edit().putInt("step" + version, type.getValue()).commit();
			}
		}).exec(true);
	}
}

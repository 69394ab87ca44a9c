/*
 * Reports an install event to the stats service and remembers the last reported version locally,
 * so a caller can compare the running version against it before reporting again. save posts a form
 * to the service URL plus "installed" on a background thread. Only an HTTP 200 reply writes the
 * version into shared preferences under "installedVersion".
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

public class InstalledStat {
	/**
	 * Preferences file shared with StepStat, which stores its per-version step values here too.
	 */
	static final String PREFS = "ixbetro_stat";

	/**
	 * True when the stored version equals version; only version is compared, and before anything
	 * is saved the stored default is an empty string.
	 */
	public static boolean isSaved(Context context, String uuid, String gameKey, String qdKey, String version) {
		return version.equals(getOldVersion(context));
	}

	public static String getOldVersion(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("installedVersion", "");
	}

	public static void save(String url, final Context context, String uuid, String gameKey, String qdKey, final String version, int type, String oldVersion) {
		Log.i("InstalledStat", "save type=" + type + " version=" + version + " oldVersion=" + oldVersion);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("oldVersion", oldVersion));
		HttpConnection.create(url + "installed", params, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int responseCode, String responseData) {
				// On any other code, including 0 from a failed connection, nothing is stored, so
				// isSaved keeps returning false and the report can be sent again.
				if (responseCode == HttpStatus.SC_OK)
					context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("installedVersion", version).commit();
			}
		}).exec(true);
	}
}

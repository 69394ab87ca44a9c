/*
 * Wraps a JSON object string for key lookups. Null, empty or malformed input leaves an empty
 * object, so every lookup then returns null.
 */
package com.mofang.api;

import com.ixbetro.shell.utils.Log;
import com.ixbetro.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EventArgs {
	private JSONObject data = new JSONObject();

	public EventArgs(String json) {
		if (!StringUtil.isEmpty(json)) {
			try {
				data = new JSONObject(json);
			} catch (JSONException e) {
				Log.e("EventArgs", json, e);
			}
		}
	}

	public String getEventData(String key) {
		return data.optString(key, null);
	}
}

/*
 * Passes login data to the game and answers lookups about the logged-in player and the selected
 * server. Player info starts empty and is replaced when the shell receives LoginCompletedWithGame.
 */
package com.ixbetro.shell.delegate;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.PreLoad;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.utils.Log;
import com.mofang.api.EventArgs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDelegate {
	/**
	 * Empty initial data, so lookups before login return null rather than failing.
	 */
	private EventArgs playerInfo = new EventArgs("");

	public void login(Map<String, String> data) {
		// The map is sent to the game as a JSON object string under the Login call number.
		IxbetroCom.callGameFunction(ToCallGame.Login.getValue(), new JSONObject(data).toString());
	}

	public void setPlayerInfo(EventArgs playerInfo) {
		this.playerInfo = playerInfo;
	}

	public String getPlayerInfoByKey(String key) {
		return playerInfo.getEventData(key);
	}

	/**
	 * Finds the entry in PreLoad's "serversList" whose "id" equals the activity's server id and
	 * returns its value for key. Returns null when no entry matches, the key is absent, or the
	 * JSON cannot be parsed; the first matching entry wins.
	 */
	public String getServerByKey(String key) {
		try {
			JSONArray servers = new JSONObject(PreLoad.getServerList()).getJSONArray("serversList");
			int serverId = IxbetroHelper.getActivity().getServerId();
			for (int i = 0; i < servers.length(); i++) {
				JSONObject server = servers.getJSONObject(i);
				if (server.getInt("id") == serverId)
					return server.optString(key, null);
			}
		} catch (JSONException e) {
			Log.e("LoginDelegate", "getServerByKey " + key, e);
		}
		return null;
	}
}

/*
 * Prefetches the server list and the chosen server's resource list in the background at startup.
 * exe fetches the configured LoginSettingUrl. A 200 response is stored, and a server is picked by
 * the saved defServerId. That server's resUrl plus "Resources/list.json" is then fetched into
 * _listJson. A failed server-list request is retried once with BackupLoginSettingUrl. The getters
 * return "" until the matching response has arrived.
 */
package com.ixbetro.shell;

import android.content.Context;

import com.ixbetro.shell.utils.Log;
import com.ixbetro.util.HttpConnection;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreLoad {

    /**
     * All three start as "" so the getters never return null before a load finishes.
     */
    private static String _serverList;
    private static String _listJson;
    private static String _serverId;

    static {
        _serverList = "";
        _listJson = "";
        _serverId = "";
    }

    private static void requestListJson(String url) {
        Log.i("PreLoad", "requestListJson ...BEGIN url=" + url);
        // Appends "?t=" plus the current milliseconds, so every request URL is unique.
        HttpConnection.create(url + "?t=" + System.currentTimeMillis(), new HttpConnection.CallbackListener() {
            public void callBack(int responseCode, String responseData) {
                // Only a 200 response replaces _listJson; other codes are just logged.
                if (HttpStatus.SC_OK == responseCode) {
                    PreLoad._listJson = responseData;
                    Log.i("PreLoad", "requestListJson SC_OK...END");
                    return;
                }
                Log.e("PreLoad", "requestListJson ...END responseCode=" + responseCode);
            }
        }).exec(true);
    }

    private static void requestServerList(String url) {
        Log.i("PreLoad", "requestServerList ...BEGIN url=" + url);
        HttpConnection.create(url + "?t=" + System.currentTimeMillis(), new HttpConnection.CallbackListener() {
            public void callBack(int responseCode, String responseData) {
                if (HttpStatus.SC_OK == responseCode) {
                    PreLoad._serverList = responseData;
                    Log.i("PreLoad", "requestServerList SC_OK ...END");
                    // The list-json request is chained here, so it runs only after a valid server
                    // list has arrived.
                    int defId = PreLoad.getDefServerId();
                    String listJsonUrl = PreLoad.getListJsonUrl(PreLoad._serverList, defId);
                    if (listJsonUrl != null) {
                        // The path is joined with no separator, so resUrl must end with "/"; e.g.
                        // "cdn/" gives "cdn/Resources/list.json".
                        PreLoad.requestListJson(listJsonUrl.trim() + "Resources/list.json");
                    } else {
                        Log.i("PreLoad", "requestServerList \u9519\u8bef\u7684\u670d\u52a1\u5668\u5217\u8868\uff01 ...END");
                        // A list with no usable entry is cleared, so getServerList returns ""
                        // again.
                        PreLoad._serverList = "";
                    }
                } else {
                    Log.e("PreLoad", "requestServerList ...END responseCode=" + responseCode);
                    String serverListUrl_Bak = Config.instance().getString("BackupLoginSettingUrl", "");
                    // The retry stops if the backup URL itself fails, because it then equals the
                    // url that failed.
                    if (!serverListUrl_Bak.equals(url)) {
                        PreLoad.requestServerList(serverListUrl_Bak);
                    }
                }
            }
        }).exec(true);
    }

    // Returns the resUrl of the server with the given id, falling back to the first entry.
    private static String getListJsonUrl(String value, int defId) {
        // Example: with defId 5 and entries with ids 2 and 5, _serverId is first set to "2" and
        // then the match returns entry 5's resUrl with _serverId "5". With defId 9 the first
        // entry's resUrl is returned with "2". An empty array or bad JSON returns null.
        String resUrl;
        try {
            resUrl = null;
            JSONArray jArry = new JSONObject(value).getJSONArray("serversList");
            int i = 0;
            while (i < jArry.length()) {
                JSONObject jObj = jArry.getJSONObject(i);
                int id = jObj.getInt("id");
                if (id == defId) {
                    resUrl = jObj.getString("resUrl");
                    _serverId = String.valueOf(id);
                    Log.i("PreLoad", "resUrl=" + resUrl);
                    return resUrl;
                }
                if (i == 0) {
                    _serverId = String.valueOf(id);
                    resUrl = jObj.getString("resUrl");
                }
                i++;
            }
        } catch (JSONException e) {
            resUrl = null;
            e.printStackTrace();
            Log.e("PreLoad", "getListJsonUrl Error! serverId=" + defId, e);
        }
        Log.i("PreLoad", "resUrl=" + resUrl);
        return resUrl;
    }

    private static int getDefServerId() {
        // The value comes from the "Cocos2dxPrefsFile" preferences and defaults to "0"; a
        // non-numeric value makes parseInt throw inside the HTTP callback.
        String defServerId = IxbetroHelper.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString("defServerId", "0");
        Log.i("PreLoad", "getDefServerId defServerId=" + defServerId);
        return Integer.parseInt(defServerId);
    }

    public static void exe() {
        Log.i("PreLoad", "exe ...BEGIN");
        // Requests run asynchronously, so results appear in the getters later.
        String serverListUrl = Config.instance().getString("LoginSettingUrl", "");
        requestServerList(serverListUrl);
    }

    public static String getServerList() {
        return _serverList;
    }

    public static String getListJson() {
        return _listJson;
    }

    public static String getResUrlServerId() {
        // The id of the server whose resUrl was chosen, or "" if none was chosen.
        return _serverId;
    }
}

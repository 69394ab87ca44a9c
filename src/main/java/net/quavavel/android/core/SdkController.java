/*
 * Holds the login listener and registers accounts against the URL stored under
 * "QuavavelRegisterUrl" in Config. register posts the account and password as a form on a
 * background thread. It then parses the reply on the main thread and reports success or failure to
 * the given listener.
 */
package net.quavavel.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixbetro.shell.Config;
import com.ixbetro.util.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import net.quavavel.android.QuavavelSDKStatusCode;
import net.quavavel.android.listener.LoginListener;
import net.quavavel.android.listener.RegisterListener;
import net.quavavel.android.model.RegisterResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {
  private static LoginListener loginListener;
  private static boolean loginState;

  public static void setLoginListener(LoginListener listener) {
    loginListener = listener;
  }

  public static void setLoginState(boolean state) {
    loginState = state;
  }

  /**
   * Requires a prior setLoginListener call; result and type are passed through unchanged.
   */
  public static void notifyLoginSuccess(Context context, RegisterResult result, int type) {
    loginListener.onLoginSuccess(result, type);
  }

  public static void register(String account, String password, final RegisterListener listener) {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("account", account));
    params.add(new BasicNameValuePair("password", password));
    String url = Config.instance().getString("QuavavelRegisterUrl", "");
    HttpConnection.create(url, params, new HttpConnection.CallbackListener() {
      @Override
      public void callBack(int responseCode, final String responseData) {
        // Moves parsing and the listener call to the main thread, since HttpConnection calls back
        // on its worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject json = new JSONObject(responseData);
              // Status 0 means success and needs userId, userName and token; a missing one throws
              // JSONException and ends up as NO_RESPONSE.
              int status = json.getInt("status");
              if (status == 0)
                listener.onRegisterSuccess(new RegisterResult(json.getString("userId"), json.getString("userName"), json.getString("token")));
              else
                listener.onRegisterFailed(status, json.optString("message"));
            } catch (JSONException e) {
              // A failed connection lands here too, because its empty body does not parse as JSON;
              // the listener gets NO_RESPONSE and the raw body.
              listener.onRegisterFailed(QuavavelSDKStatusCode.NO_RESPONSE, responseData);
            }
          }
        });
      }
    }).exec(true);
  }
}

/*
 * Passes registration results to a QuavavelActivity. Both outcomes first dismiss its loading
 * indicator; failure may show a status message, while success sets the login state, reports the
 * login and closes the activity.
 */
package net.quavavel.android.view;

import android.text.TextUtils;

import net.owan.android.common.log.Logger;
import net.quavavel.android.QuavavelSDKStatusCode;
import net.quavavel.android.core.SdkController;
import net.quavavel.android.listener.RegisterListener;
import net.quavavel.android.model.RegisterResult;

class RegisterActivityListener implements RegisterListener {
  final QuavavelActivity activity;

  RegisterActivityListener(QuavavelActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRegisterFailed(int status, String message) {
    activity.dismissLoading();
    String statusMessage = QuavavelSDKStatusCode.getStatusMessage(status, message);
    // An empty lookup result means the failure is shown to nobody.
    if (!TextUtils.isEmpty(statusMessage))
      activity.showMessage(statusMessage);
  }

  @Override
  public void onRegisterSuccess(RegisterResult result) {
    activity.dismissLoading();
    SdkController.setLoginState(true);
    activity.registered = true;
    // A throwable here is only logged, so the login state and registered flag stay set even if
    // finish is never reached.
    try {
      SdkController.notifyLoginSuccess(activity, result, 3);
      activity.finish();
    } catch (Throwable t) {
      Logger.log(t);
    }
  }

}

/*
 * Notified when a login succeeds, with the account result and a numeric type passed through
 * SdkController.
 */
package net.quavavel.android.listener;

import net.quavavel.android.model.RegisterResult;

public interface LoginListener {
  void onLoginSuccess(RegisterResult result, int type);
}

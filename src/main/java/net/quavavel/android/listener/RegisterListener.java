/*
 * Receives the outcome of SdkController.register on the main thread: a status and message on
 * failure, or the parsed result.
 */
package net.quavavel.android.listener;

import net.quavavel.android.model.RegisterResult;

public interface RegisterListener {
  void onRegisterFailed(int status, String message);

  void onRegisterSuccess(RegisterResult result);
}

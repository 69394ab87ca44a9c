/*
 * Maps known status codes to user-facing messages; any other code returns the message passed in.
 * SdkController uses NO_RESPONSE when a reply cannot be parsed.
 */
package net.quavavel.android;

public class QuavavelSDKStatusCode {
  public static final int NO_RESPONSE = -1;
  public static final int ACCOUNT_EMPTY = 1001;
  public static final int ACCOUNT_TAKEN = 1002;

  public static String getStatusMessage(int status, String message) {
    switch (status) {
      case NO_RESPONSE:
        return "The server did not answer, please try again";
      case ACCOUNT_EMPTY:
        return "Please enter an account";
      case ACCOUNT_TAKEN:
        return "This account is already registered";
      default:
        return message;
    }
  }
}

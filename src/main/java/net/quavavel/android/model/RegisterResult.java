/*
 * Immutable account data from a successful registration reply: user id, user name and token.
 */
package net.quavavel.android.model;

public class RegisterResult {
  public final String userId;
  public final String userName;
  public final String token;

  public RegisterResult(String userId, String userName, String token) {
    this.userId = userId;
    this.userName = userName;
    this.token = token;
  }
}

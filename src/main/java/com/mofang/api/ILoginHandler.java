/*
 * Receives the login lifecycle events the shell forwards from the game's login calls.
 */
package com.mofang.api;

public interface ILoginHandler {
	void onLogin(EventArgs eventArgs);

	void onLoginCompleted(EventArgs eventArgs);

	void onLoginError(EventArgs eventArgs);

	void onLoginCompletedWithGame(EventArgs eventArgs);
}

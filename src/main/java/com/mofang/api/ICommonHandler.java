/*
 * Callbacks for exit and account-manage events, plus the boolean query isAccountManager.
 */
package com.mofang.api;

public interface ICommonHandler {
	void onExit(EventArgs eventArgs);

	void onExitCanceled(EventArgs eventArgs);

	boolean isAccountManager();

	void onAccountManage(EventArgs eventArgs);
}

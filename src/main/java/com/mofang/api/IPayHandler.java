/*
 * Receives pay requests forwarded from the game's Pay call.
 */
package com.mofang.api;

public interface IPayHandler {
	void onPay(EventArgs eventArgs);
}

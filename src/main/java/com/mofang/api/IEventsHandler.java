/*
 * onEvent takes the nested empty EventArgs, which shadows com.mofang.api.EventArgs inside this
 * interface.
 */
package com.mofang.api;

public interface IEventsHandler {
	void onEvent(EventArgs eventArgs);

	class EventArgs {
	}
}

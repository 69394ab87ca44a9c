/*
 * Bridges the native game and the Java shell. Calls into the game go to GameNative, and calls from
 * the game are dispatched by number to the listener registered in ToCallShellListenerRegister.
 */
package com.ixbetro.shell;

import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.utils.Log;

import org.cocos2dx.lib.GameNative;

public class IxbetroCom {
	public static void callGameFunction(int type, String data) {
		GameNative.callGameFunction(type, data);
	}

	public static String callShellFunction(int type, String data) {
		Log.d("IxbetroCom", "callShellFunction type=" + type + " data=" + data);
		IToCallListener listener = ToCallShellListenerRegister.getListener(type);
		// An unregistered type returns an empty string instead of failing.
		return listener == null ? "" : listener.toCall(data);
	}
}

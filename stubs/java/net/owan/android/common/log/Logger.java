// Stand-in for the sign-in SDK's logging library.
package net.owan.android.common.log;

import android.util.Log;

public class Logger {
	public static void log(Throwable t) {
		Log.e("Logger", "", t);
	}
}

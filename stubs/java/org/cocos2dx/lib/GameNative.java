// Stand-in for the game's native code: it logs each call that the shell makes into the game.
package org.cocos2dx.lib;

import android.util.Log;

public class GameNative {
	public static void callGameFunction(int type, String data) {
		Log.d("GameNative", type + ":" + data);
	}
}

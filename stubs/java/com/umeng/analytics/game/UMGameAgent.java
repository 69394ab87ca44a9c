// Stand-in for the analytics SDK: each call logs its values.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Only logs; Umeng's agent records these session and payment events.
 */
public class UMGameAgent {
	public static void init(Context context) {
		Log.d("UMGameAgent", "init " + context);
	}

	public static void onResume(Context context) {
		Log.d("UMGameAgent", "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d("UMGameAgent", "onPause " + context);
	}

	public static void pay(int money, int gold, int source) {
		Log.d("UMGameAgent", "pay money=" + money + " gold=" + gold + " source=" + source);
	}

	public static void buy(String item, int number, int price) {
		Log.d("UMGameAgent", "buy item=" + item + " number=" + number + " price=" + price);
	}
}

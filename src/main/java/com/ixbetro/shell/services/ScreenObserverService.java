/*
 * Forwards screen-on and screen-off broadcasts to one listener while the receiver is registered
 * with the given activity.
 */
package com.ixbetro.shell.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenObserverService {
	private final Activity activity;
	private ScreenStatusListener listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
				listener.on();
			else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
				listener.off();
		}
	};

	public ScreenObserverService(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Registers the receiver with the activity on every call; pair it with
	 * unregisterScreenListener before the activity is destroyed.
	 */
	public void registerScreenListener(ScreenStatusListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		activity.registerReceiver(receiver, filter);
	}

	public void unregisterScreenListener() {
		// Unregisters only while a listener is set, so calling this twice, or before registering,
		// does nothing.
		if (listener != null) {
			activity.unregisterReceiver(receiver);
			listener = null;
		}
	}

	public interface ScreenStatusListener {
		void on();

		void off();
	}
}

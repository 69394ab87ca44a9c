/*
 * Test helpers that run the game activity under Robolectric against a local GameServer and observe
 * the shell through logs. Calls into the shell go through IxbetroCom as the game's would. Calls
 * out to the game are read from log entries under the "GameNative" tag, each written as the call
 * number, a colon and the data.
 */
package com.ixbetro.shell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;
import com.synodex.slg.tank.Ixbetro_YouMiActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

public final class Harness {
	private static boolean serverStarted;

	/**
	 * Starts the server at most once per test process, however many tests launch the activity.
	 */
	public static void startServer() throws IOException {
		if (!serverStarted)
			GameServer.start();
		serverStarted = true;
	}

	public static ActivityController<Ixbetro_YouMiActivity> launch() throws IOException {
		startServer();
		// Starts the server first so the activity's requests have something to reach.
		return Robolectric.buildActivity(Ixbetro_YouMiActivity.class).setup();
	}

	public static String call(ToCallShell call, String data) {
		return IxbetroCom.callShellFunction(call.getValue(), data);
	}

	/**
	 * For call 4 and an entry "4:50" this returns "50"; the colon keeps "40:1" from matching call
	 * 4.
	 */
	public static List<String> received(ToCallGame call) {
		List<String> data = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameNative"))
			if (item.msg.startsWith(call.getValue() + ":"))
				data.add(item.msg.substring(item.msg.indexOf(':') + 1));
		return data;
	}

	public static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		return text.toString();
	}

	/**
	 * Polls up to 750 times, 20 ms apart, about 15 seconds, idling the main looper each round so
	 * posted callbacks run. The log is read before idling, so text logged during the idle is seen
	 * on the next round.
	 */
	public static void waitForLog(String tag, String text) throws InterruptedException {
		for (int i = 0; i < 750; i++) {
			boolean found = log(tag).contains(text);
			shadowOf(Looper.getMainLooper()).idle();
			if (found)
				return;
			Thread.sleep(20);
		}
		throw new AssertionError(tag + " never logged " + text);
	}
}

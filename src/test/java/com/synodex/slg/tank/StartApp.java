/*
 * No assertions: it gives background threads and the main looper time to run, then dumps every log
 * line to standard out for a person to read.
 */
package com.synodex.slg.tank;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

/** Starts the app on a phone-sized screen, with the server stand-in, and prints its log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		GameServer.start();
		Robolectric.buildActivity(Ixbetro_YouMiActivity.class).setup();
		// 80 rounds, each sleeping 20 ms of real time for worker threads and then advancing 100 ms
		// of looper time. That is 8 seconds of looper time in about 1.6 seconds.
		for (int i = 0; i < 80; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Robolectric plays logo3's 10000 pulse repeats at once: those lines are left out.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (!item.msg.startsWith("3 in fade repeat"))
				System.out.println(item.tag + ": " + item.msg);
	}
}

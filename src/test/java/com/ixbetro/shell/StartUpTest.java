/*
 * Robolectric tests of how the shell starts, on a 360x640dp xhdpi screen. Launching the game
 * activity through Harness must register it as the login handler, set up the channel SDK and
 * analytics, and tell the game StartUp. It must also post the installed and step stats to the
 * local server, once for each app version. Other tests cover the logo chain, the dialog on a
 * screen that is too short, the server-list preload with its backup, and the screen on/off
 * receiver. Every check reads log lines under a tag, or the calls the game received, so the shell
 * must keep that log text word for word.
 */
package com.ixbetro.shell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;
import com.mofang.api.MofangAPI;
import com.synodex.slg.tank.Ixbetro_YouMiActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartUpTest {
	/**
	 * The shell's Config singleton. Its uuid and keys look up the saved stats, and its Service_Url
	 * matches the server's log lines. One test changes its props, and the change must be put back
	 * before that test ends, because later tests share the same instance.
	 */
	private final com.ixbetro.shell.Config config = com.ixbetro.shell.Config.instance();

	@Test
	public void startRegistersTheShellAndPostsStatsOncePerVersion() throws Exception {
		Activity activity = Harness.launch().get();
		assertSame(activity, MofangAPI.getLoginHandler());
		// The SDK stub logs its init info as a map. Only the start of the map is matched, so
		// landScape=false and chanleId=25 must stay first and fields after them may change.
		assertTrue(Harness.log("CommonSdkManger").contains("initCommonSdk {landScape=false, chanleId=25"));
		assertTrue(Harness.log("UMGameAgent").contains("init"));
		// StartUp reaches the game exactly once, with an empty payload.
		assertEquals(Arrays.asList(""), Harness.received(ToCallGame.StartUp));
		// Type 1 is a first install of version 1.0.0. The two waits below block until both
		// background posts have had a 200 answer from the stub server.
		assertTrue(Harness.log("InstalledStat").contains("save type=1 version=1.0.0"));
		Harness.waitForLog("HttpConnection", "200 " + config.Service_Url + "installed");
		Harness.waitForLog("HttpConnection", "200 " + config.Service_Url + "step");
		assertTrue(InstalledStat.isSaved(activity, config.uuid, config.Game_Key, config.QD_Key, "1.0.0"));
		assertEquals(StepStat.StepType.StartUpGame.getValue(), StepStat.getSavedStep(activity, config.uuid, config.Game_Key, config.QD_Key, "1.0.0"));

		// A second launch of the same version must add no InstalledStat or StepStat lines, since
		// both stats are already saved for 1.0.0.
		String stats = Harness.log("InstalledStat") + Harness.log("StepStat");
		Harness.launch();
		assertEquals(stats, Harness.log("InstalledStat") + Harness.log("StepStat"));
	}

	@Test
	public void startAfterAnotherVersionPostsType3() throws Exception {
		// Seeds the stat preferences with an installed version of 0.9. The launch then saves type
		// 3 with oldVersion=0.9 instead of type 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("ixbetro_stat", Context.MODE_PRIVATE).edit().putString("installedVersion", "0.9").commit();
		Harness.launch();
		assertTrue(Harness.log("InstalledStat").contains("save type=3 version=1.0.0 oldVersion=0.9"));
	}

	@Test
	public void logoChainPlaysUntilTheGameClosesIt() throws Exception {
		// This test builds the activity itself rather than calling Harness.launch, so it starts
		// the local server first.
		Harness.startServer();
		ActivityController<Ixbetro_YouMiActivity> controller = Robolectric.buildActivity(Ixbetro_YouMiActivity.class).create().start().resume();
		// CloseLogo is sent before the activity is visible and no LogoClosed comes back. The logos
		// have not yet played, so the game cannot have been told they closed.
		Harness.call(ToCallShell.CloseLogo, "");
		assertTrue(Harness.received(ToCallGame.LogoClosed).isEmpty());
		// Making the activity visible starts the chain, and one second of main-looper time plays
		// every animation.
		controller.visible();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Logos 1 and 2 each fade in and out. Logo 3 fades in, and then _showLogo3End plays its ed
		// animation, which ends the chain.
		assertTrue(Harness.log("BaseActivity").endsWith("_showLogo1\n1 in start\n1 in end\n1 out start\n1 out end\n_showLogo2\n2 in start\n2 in end\n2 out start\n2 out end\n"
				+ "_showLogo3\n3 in start\n3 in end\n_showLogo3End\n3 ed start\n3 ed end\n"));
		// Once the chain ends, LogoClosed is sent once with an empty payload.
		assertEquals(Arrays.asList(""), Harness.received(ToCallGame.LogoClosed));
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void shortScreenShowsTheForbidDialog() throws Exception {
		Activity activity = Harness.launch().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(Harness.log("BaseActivity").contains("3 in fade start"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void preloadFetchesTheSavedServersListJson() throws Exception {
		// Cocos2dxPrefsFile is the engine's preferences file. A saved defServerId of 2 makes the
		// preload fetch res2's list.json, and GetResUrlServerId answers "2".
		RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putString("defServerId", "2").commit();
		Harness.launch();
		Harness.waitForLog("HttpConnection", "res2/Resources/list.json");
		assertTrue(Harness.call(ToCallShell.GetServerList, "").contains("\"name\":\"Server 1\""));
		assertEquals("2", Harness.call(ToCallShell.GetResUrlServerId, ""));
		assertTrue(Harness.call(ToCallShell.GetListJson, "").contains("res2/map.png"));
	}

	@Test
	public void preloadFallsBackToTheBackupListAndItsFirstServer() throws Exception {
		// Replacing "serverList" with "missing" makes the login-settings fetch fail, so the
		// preload falls back to the backup list. The finally block restores the URL because Config
		// is shared by every test.
		String url = config.getString("LoginSettingUrl", "");
		config.props.setProperty("LoginSettingUrl", url.replace("serverList", "missing"));
		try {
			Harness.launch();
			Harness.waitForLog("HttpConnection", "res2/Resources/list.json");
		} finally {
			config.props.setProperty("LoginSettingUrl", url);
		}
		// The backup list has no "Server 1", and its first server, id 2, is the one chosen.
		assertFalse(Harness.call(ToCallShell.GetServerList, "").contains("Server 1"));
		assertEquals("2", Harness.call(ToCallShell.GetResUrlServerId, ""));
	}

	@Test
	public void screenBroadcastsReachTheListener() throws Exception {
		Activity activity = Harness.launch().get();
		// Screen off and screen on must reach ScreenStatusListener in that order, one log line
		// each, once the main looper has run.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(getMainLooper()).idle();
		assertEquals("俺锁屏了！！！！\n俺解屏了！！！！\n", Harness.log("ScreenStatusListener"));
	}
}

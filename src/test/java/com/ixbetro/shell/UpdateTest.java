/*
 * Tests the shell's in-app update against the local server. BeginUpdate downloads an APK,
 * reporting progress to the game and saving a step stat, and InstallApk then opens the downloaded
 * file with the package installer. A failed download tells the game and saves an error step. A
 * launch while a download is still running reopens its progress dialog instead of starting the
 * game.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final com.ixbetro.shell.Config config = com.ixbetro.shell.Config.instance();

	/**
	 * Waits for the start-up step post, then clears the log, so that a later wait for "stat/step"
	 * can only match the update's own post.
	 */
	private Activity launchAndSettle() throws Exception {
		Activity activity = Harness.launch().get();
		Harness.waitForLog("HttpConnection", "stat/step");
		ShadowLog.clear();
		return activity;
	}

	/**
	 * Reads the step saved under Config's uuid and keys for version 1.0.0.
	 */
	private int savedStep(Activity activity) {
		return StepStat.getSavedStep(activity, config.uuid, config.Game_Key, config.QD_Key, "1.0.0");
	}

	@Test
	public void beginUpdateDownloadsTheApkWhereInstallApkOpensIt() throws Exception {
		Activity activity = launchAndSettle();
		// The stub server serves this path from stubs/data/update/game.apk. The game is shown the
		// download dialog at 0 before any progress.
		Harness.call(ToCallShell.BeginUpdate, "http://127.0.0.1:18080/update/game.apk");
		assertEquals(Arrays.asList("0"), Harness.received(ToCallGame.ShowDownloadDlg));
		// The update's step post marks the end of the download, and the last progress value
		// reported must be 100.
		Harness.waitForLog("HttpConnection", "stat/step");
		List<String> progress = Harness.received(ToCallGame.UpdateProgress);
		assertEquals("100", progress.get(progress.size() - 1));
		assertEquals(StepStat.StepType.APKDownloadSuccess.getValue(), savedStep(activity));
		Harness.call(ToCallShell.InstallApk, "");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The download is saved as rxxt_install.apk and opened by its file URI. 16384 is the
		// length of the served file, so a short write fails this check.
		assertTrue(intent.getData().toString().matches("file:///.*/rxxt_install.apk"));
		assertEquals(16384, new File(intent.getData().getPath()).length());
	}

	@Test
	public void failedDownloadTellsTheGame() throws Exception {
		Activity activity = launchAndSettle();
		// missing.apk is not under stubs/data, so the server answers 404. The shell then shows the
		// toast, sends DownloadError with an empty payload and saves APKDownloadError.
		Harness.call(ToCallShell.BeginUpdate, "http://127.0.0.1:18080/update/missing.apk");
		Harness.waitForLog("HttpConnection", "stat/step");
		assertEquals("下载更新出错, 请手动重试!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(""), Harness.received(ToCallGame.DownloadError));
		assertEquals(StepStat.StepType.APKDownloadError.getValue(), savedStep(activity));
	}

	@Test
	public void startDuringADownloadShowsItsProgress() throws Exception {
		// A socket with a backlog of 1 that never accepts. The download can connect but never gets
		// an answer, so it stays in progress.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String url = "http://127.0.0.1:" + silent.getLocalPort() + "/game.apk";
		Harness.launch();
		Harness.call(ToCallShell.BeginUpdate, url);
		ShadowLog.clear();
		// The second launch, made while the first download hangs, reopens the dialog at 0 and
		// never sends StartUp.
		Harness.launch();
		assertEquals(Arrays.asList("0"), Harness.received(ToCallGame.ShowDownloadDlg));
		assertTrue(Harness.received(ToCallGame.StartUp).isEmpty());
		// Closing the socket ends the hung download. The test then waits for the checker's line
		// for this URL before it ends.
		silent.close();
		Harness.waitForLog("UpdateServiceChecker", "download " + url);
	}
}

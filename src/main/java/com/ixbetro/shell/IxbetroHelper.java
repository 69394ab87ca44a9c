/*
 * Holds the current BaseActivity for static callers and offers helpers built on it: the package
 * version name, a blocking exit dialog, and start-up step reporting. init must run before any
 * other method, since they all dereference the stored activity.
 */
package com.ixbetro.shell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.shell.utils.Log;

public class IxbetroHelper {
	private static BaseActivity activity;

	public static void init(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	public static BaseActivity getActivity() {
		return activity;
	}

	public static Handler getHandler() {
		return activity.getHandler();
	}

	public static String getVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("IxbetroHelper", "getVersion", e);
			// Returns an empty string when the package lookup fails.
			return "";
		}
	}

	/**
	 * The dialog cannot be cancelled by back or outside taps; its one button finishes the
	 * activity.
	 */
	public static void showForbidDialog() {
		new AlertDialog.Builder(activity)
				.setMessage("屏幕分辨率过低，无法运行游戏！")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	public static void _statStepOfStartUp(StepStat.StepType type) {
		Config config = Config.instance();
		// Reports the step with Config's service URL, keys and uuid for the running version, with
		// no extra data; the send is asynchronous and this returns at once.
		StepStat.save(config.Service_Url, activity, config.uuid, config.Game_Key, config.QD_Key, getVersion(), type, null);
	}

	public static void closeService() {
		UpdateServiceChecker.getInstance().disconnect();
	}
}

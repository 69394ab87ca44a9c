/*
 * UI helpers for the activity held by IxbetroHelper: a full-screen wait overlay and toasts. Each
 * method may be called from any thread because the work is posted with runOnUiThread.
 */
package com.ixbetro.shell.delegate;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;

public class CommonDelegate {
	/**
	 * Last overlay created; hideWaitView removes only this one.
	 */
	private TextView waitView;

	public void showWaitView(int type) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new view is made on every call and replaces the reference, so show calls are
				// not counted: only the most recent overlay is removed by hideWaitView.
				waitView = new TextView(activity);
				waitView.setText("请稍候...");
				waitView.setGravity(Gravity.CENTER);
				waitView.setTextColor(Color.WHITE);
				// Semi-transparent black, alpha 0xa0, over whatever is behind the overlay.
				waitView.setBackgroundColor(0xa0000000);
				activity.showView(waitView);
			}
		});
	}

	public void hideWaitView() {
		final BaseActivity activity = IxbetroHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideView(waitView);
			}
		});
	}

	public void showToast(final String text, final int duration) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
	}
}

// Stand-in for the cocos2d-x game engine's activity: it hosts the game view in a FrameLayout and
// runs no engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Context context;
	protected FrameLayout framelayout;

	public static Context getContext() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		onCreating(savedInstanceState);
		framelayout = new FrameLayout(this);
		framelayout.addView(onCreateView());
		setContentView(framelayout);
	}

	protected void onCreating(Bundle savedInstanceState) {
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	protected void _onResume() {
		super.onResume();
	}

	protected void _onPause() {
		super.onPause();
	}
}

/*
 * Hosts the Cocos2d-x game view and plays a three-stage logo splash on top of it. It also wires
 * the Mofang delegates and shell listeners, records install and startup statistics, and tears
 * these down once on destroy. onCreate starts the splash: logo1 fades in and out, then logo2 does
 * the same, then logo3 fades in. Logo3 then either fades out at once or pulses until closeLogoView
 * raises the shared _closeLogoSignal flag. The final fade-out hands control to _closeLogoView,
 * which removes the splash and tells the game through a LogoClosed call.
 */
package com.ixbetro.shell;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.KingOfTank.shell.R;
import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.delegate.CommonDelegate;
import com.ixbetro.shell.delegate.LoginDelegate;
import com.ixbetro.shell.delegate.PayDelegate;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.services.ScreenObserverService;
import com.ixbetro.shell.utils.ImgUtil;
import com.ixbetro.shell.utils.Log;
import com.ixbetro.util.StringUtil;
import com.mofang.api.MofangAPI;
import com.umeng.analytics.game.UMGameAgent;

import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BaseActivity extends Cocos2dxActivity {
	/**
	 * Starts with no splash view inflated and a screen observer bound to this activity;
	 * isShowDefaultLogo starts true, so the splash plays unless a subclass clears the flag before
	 * onCreate runs.
	 */
	public BaseActivity() {
		mCurrentView = null;
		mLogoView = null;
		imgLogo = null;
		mHandler = new Handler();
		_closeLogoSignal = false;
		observer = new ScreenObserverService(this);
		isCocos2dx = false;
		isShowDefaultLogo = true;
	}
	
	@Override
	public void finish(){
		super.finish();
		this.onDestroy();
	}

	private View mCurrentView;
	private LinearLayout mLogoView;
	private ImageView imgLogo;
	private Handler mHandler;
	/**
	 * Set only by closeLogoView and read at three points: the end of logo3's fade-in, each repeat
	 * of the logo3 pulse, and the start of _closeLogoView.
	 */
	private Boolean _closeLogoSignal;
	private ScreenObserverService observer;
	/**
	 * Becomes true only in _showLogoView, and picks between the base class's _onResume/_onPause
	 * and the full onResume/onPause that also report to UMGameAgent.
	 */
	private boolean isCocos2dx;
	private boolean cleanedUp;
	protected boolean isShowDefaultLogo;
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil bits: RGB565 colour with no
		// alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public ScreenObserverService getScreenObserverService() {
		return observer;
	}

	/**
	 * Keeps at most one view tracked in the frame layout: the previously shown view is detached
	 * before the new one is made visible and added.
	 */
	public void showView(View view) {

		if (mCurrentView != null)
			framelayout.removeView(mCurrentView);

		view.setVisibility(View.VISIBLE);
		framelayout.addView(view);
		mCurrentView = view;
	}
	
	/**
	 * The view stays attached and only becomes GONE; because mCurrentView is cleared, a later
	 * showView will not detach it.
	 */
	public void hideView(View view){
		if(view != null){
			if(mCurrentView == view)
				mCurrentView = null;
			view.setVisibility(View.GONE);
		}
	}

	public View getLogoView() {
		return mLogoView;
	}

	/**
	 * Gate used at the end of logo3's fade-in: a display 480 pixels high returns false and leads
	 * to the forbid dialog, while one 720 pixels high passes.
	 */
	private boolean checkPixels() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		 if (dm.heightPixels < 700 ){
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMGameAgent.init(this);
		
		showLogoView();
	}
	@Override
	protected void onCreating(Bundle savedInstanceState){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		MofangAPI.setCommonDelegate(new CommonDelegate());
		MofangAPI.setLoginDelegate(new LoginDelegate());
		MofangAPI.setPayDelegate(new PayDelegate());
		
		//注册函数
		ToCallShellListenerRegister.registerAll();
		
		IxbetroHelper.init(this);

		observer.registerScreenListener(new ScreenObserverService.ScreenStatusListener() {

			@Override
			public void on() {
				Log.d("ScreenStatusListener", "俺解屏了！！！！");
			}

			@Override
			public void off() {
				Log.d("ScreenStatusListener", "俺锁屏了！！！！");
			}
		});
		
		String version = IxbetroHelper.getVersion();
		
		// Install record is keyed by uuid, game key, channel key and version; type 1 marks a fresh
		// install and type 3 an upgrade, chosen when an older version string is stored, e.g. "1.0"
		// before the current version.
		if(!InstalledStat.isSaved(this, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version)){
			String oldVersion = InstalledStat.getOldVersion(this);
			int type = 1;
			if(!StringUtil.isEmpty(oldVersion))
				type = 3;
			InstalledStat.save(Config.instance().Service_Url, this, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version, type, oldVersion);
	    }
		
		int requestType = StepStat.getSavedStep(this, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version);
		
		// A saved step of 0 for this version leads to a StartUpGame step being sent and saved.
		if(requestType == 0){
			StepStat.save(Config.instance().Service_Url, this, Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, version, StepStat.StepType.StartUpGame, null);
		}
	}

	@Override
	protected void onResume() {
		if(!isCocos2dx){
			super._onResume();
		}else{
        	super.onResume();
			try{
				UMGameAgent.onResume(this);
			}catch(Exception ex){
				Log.e("UMGameAgent", "", ex);
			}
		}
	}
	
	@Override
	protected void onPause() {
		if(!isCocos2dx){
			super._onPause();
		}else{
			try {
				// Blocks the calling thread for 300 ms before the GL view pauses; an interrupt
				// only prints its stack trace, and the pause still goes ahead.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.onPause();
			try{
				UMGameAgent.onPause(this);
			}catch(Exception ex){
				Log.e("UMGameAgent", "",ex);
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// finish() already ran this cleanup, so the system's own onDestroy skips it.
		if (cleanedUp)
			return;
		cleanedUp = true;
		
		// The common handler is optional, so onExit is called only when one has been set.
		if(MofangAPI.getCommonHandler() != null)
			MofangAPI.getCommonHandler().onExit(null);
		
		getScreenObserverService().unregisterScreenListener();
		
		ToCallShellListenerRegister.clearListener();
		
		IxbetroHelper.closeService();
		
	}

	private void _closeLogoView() {

		// Does nothing while the flag is false; both callers reach this method only after seeing
		// the flag true.
		if (_closeLogoSignal) {
			IxbetroHelper.getHandler().post(new Runnable() {

				@Override
				public void run() {
					Log.d("IxbetroCom", "_closeLogoView");
					
					mLogoView.setVisibility(View.GONE);
					mLogoView.clearAnimation();
					IxbetroHelper.getActivity().hideView(mLogoView);
					mLogoView.removeAllViews();
					imgLogo = null;
					Log.d("IxbetroCom", "hideLogoView");

					// Notifies the game only after the splash has been hidden and emptied inside
					// the posted task.
					IxbetroCom.callGameFunction(ToCallGame.LogoClosed.getValue(), "");
				}
			});
			
		}
		
	}
	
	/**
	 * Only raises the flag; the splash closes at the next checkpoint. Called during logo1, for
	 * example, it takes effect when logo3's fade-in ends; called during the pulse, it takes effect
	 * on the next repeat, within about one second.
	 */
	public void closeLogoView(){
		_closeLogoSignal = true;
	}
	
	private void showLogoView() {
		Log.d("BaseActivity", "showLogoView");
		
		//预加载
		PreLoad.exe();
		
		// The preload and the update check run even when isShowDefaultLogo is false and no splash
		// is shown.
		IxbetroUpdate.checkUpdateServices();

		if(isShowDefaultLogo)
			_showLogoView();
	}


	
	/**
	 * The drawable is looked up by name at runtime, then redrawn as a bitmap with a reflection
	 * added. showView is called only in this stage; later stages reuse the attached view.
	 */
	protected void _showLogo1(){
		Log.i("BaseActivity", "_showLogo1");
		int logo1 = getContext().getResources().getIdentifier("ixbetro_logo1", "drawable", getPackageName());
		imgLogo.setImageResource(logo1);
		Bitmap bitmap = ImgUtil.drawableToBitmap(imgLogo.getDrawable());
		imgLogo.setImageBitmap(ImgUtil.createReflectionImageWithOrigin(bitmap));
		
		showView(mLogoView);
		AlphaAnimation out = new AlphaAnimation(1, 0);
		out.setStartTime(500);
		out.setDuration(1000);																				// 动画时间
		out.setFillEnabled(true);
		out.setFillAfter(true);
		out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "1 out start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "1 out end");
				_showLogo2();
			}
		});
		
		AlphaAnimation in = new AlphaAnimation(0, 1);
		in.setStartTime(500);
		
		in.setDuration(1000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "1 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "1 in end");
				// Chains fade-in, then fade-out, then _showLogo2, so each stage starts only after
				// the previous animation ends.
				mLogoView.startAnimation(out);
			}
		});

		mLogoView.startAnimation(in);
	}
	
	/**
	 * Same as stage one, but the fade-in has no start time set.
	 */
	private void _showLogo2() {
		Log.i("BaseActivity", "_showLogo2");
		int logo2 = getContext().getResources().getIdentifier("ixbetro_logo2", "drawable", getPackageName());
		imgLogo.setImageResource(logo2);
		Bitmap bitmap = ImgUtil.drawableToBitmap(imgLogo.getDrawable());
		imgLogo.setImageBitmap(ImgUtil.createReflectionImageWithOrigin(bitmap));
		
		AlphaAnimation out = new AlphaAnimation(1, 0);
		out.setStartTime(500);
		out.setDuration(1000);																				// 动画时间
		out.setFillEnabled(true);
		out.setFillAfter(true);
		out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "2 out start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "2 out end");
				_showLogo3();
			}
		});

		AlphaAnimation in = new AlphaAnimation(0, 1);
		in.setDuration(1000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "2 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "2 in end");
				mLogoView.startAnimation(out);
			}
		});
		mLogoView.startAnimation(in);
	}
	
	/**
	 * Logo3 gets no reflection. After its fade-in, the screen-height check decides between the
	 * forbid dialog and the fade-out or pulse.
	 */
	private void _showLogo3(){
		Log.i("BaseActivity", "_showLogo3");
		int logo3 = getContext().getResources().getIdentifier("ixbetro_logo3", "drawable", getPackageName());
		imgLogo.setImageResource(logo3);
		AlphaAnimation in = new AlphaAnimation(0, 1);
		in.setDuration(1000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 in end");
				if (checkPixels()) { // 屏幕像素检测
					if(_closeLogoSignal){
						_showLogo3End(1);
					}else{
						_showLogo3InFade();	
					}
				} else {
					IxbetroHelper.showForbidDialog();
				}
			}
		});
		
		mLogoView.startAnimation(in);
	}
	
	/**
	 * Pulses alpha between 1 and 0.5 in one-second passes, reversing on each repeat; 10000 repeats
	 * allow roughly 2.8 hours of pulsing before it stops without a close signal.
	 */
	private void _showLogo3InFade(){
		AlphaAnimation in = new AlphaAnimation(1, 0.5f);
		// An AtomicInteger serves as a mutable counter that the anonymous listener can capture.
		AtomicInteger index = new AtomicInteger(0);
		in.setDuration(1000);
		in.setRepeatMode(AlphaAnimation.REVERSE);
		in.setRepeatCount(10000);
		in.setFillEnabled(true);
		in.setFillAfter(true);
		
		in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 in fade start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				index.addAndGet(1);
				Log.i("BaseActivity", "3 in fade repeat repeatIndex=" + index.get());
				if(_closeLogoSignal){					
					// The pulse is cancelled before the fade-out starts, so the two animations do
					// not compete on mLogoView.
					in.cancel();
					Log.i("BaseActivity", "3 in fade cancel repeatIndex=" + index.get());
					// Each repeat ends a pass. After the first pass (1 to 0.5) index is 1, so the
					// fade-out starts at 0.5; after the second pass (back to 1) index is 2, so it
					// starts at 1.
					if(index.get() % 2 == 0)
						_showLogo3End(1);
					else
						_showLogo3End(0.5f);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 in fade end");
			}
		});
		
		mLogoView.startAnimation(in);

	}

	/**
	 * Fades the splash to 0 over one second, then calls _closeLogoView.
	 */
	private void _showLogo3End(float fromAlpha){
		Log.i("BaseActivity", "_showLogo3End");
		// fromAlpha is the current alpha, so the fade-out starts without a visible jump.
		AlphaAnimation out = new AlphaAnimation(fromAlpha, 0);
		
		out.setDuration(1000);																				// 动画时间
		out.setFillEnabled(true);
		out.setFillAfter(true);
		out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 ed start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 ed end");
				_closeLogoView();
			}
		});
		
		mLogoView.startAnimation(out);
	}
	
	protected void _showLogoView() {
		// Set before any splash work, so resume and pause take the full Cocos2d-x and analytics
		// path from here on.
		isCocos2dx = true;
		mLogoView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.ixbetro_logo_view, null);
		// imgLogo must be found here before _showLogo1, because every stage sets its image on it.
		imgLogo = mLogoView.findViewById(R.id.imgLogo);
		_showLogo1();
	}
	
	/**
	 * Returns 0 here.
	 */
	public int getServerId() {
		return 0;
	}

	/**
	 * Returns null here.
	 */
	public String getIdentityId() {
		return null;
	}
}

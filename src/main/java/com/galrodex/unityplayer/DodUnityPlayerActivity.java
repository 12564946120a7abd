/*
 * Hosts the Unity player view and relays lifecycle, input, memory, configuration and permission
 * events to it, to PlatformInterface and to a DodLib instance. onCreate initializes the platform
 * layer and DodLib before creating the UnityPlayer view, so the platform sees the activity before
 * any Unity code runs. Through IUnityPlayer the activity lets other code send messages into Unity
 * and reach the activity itself.
 */
package com.galrodex.unityplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.galrodex.dodlib.DodLib;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.galrodex.utils.DodLog;
import com.unity3d.player.UnityPlayer;

public class DodUnityPlayerActivity extends Activity implements IUnityPlayer {
	/**
	 * Null until onCreate; most overrides below dereference it without a check, so they rely on
	 * onCreate having run.
	 */
	protected UnityPlayer mUnityPlayer;
	protected DodLib mDodLib;

	public DodUnityPlayerActivity()
	{
		super();
		// Created in the constructor, so GetDodLib returns a non-null object even before onCreate.
		mDodLib = new DodLib();
	}

	@Override
	public void UnitySendMessage(String gameObjectName, String functionName, String args)
	{
		// Guards calls that arrive before onCreate has built the player; such messages are
		// dropped.
		if (mUnityPlayer != null)
			UnityPlayer.UnitySendMessage(gameObjectName, functionName, args);
	}

	public DodLib GetDodLib() {
		return mDodLib;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Passes the saved state on to the platform layer before the Unity view exists; DodLib is
		// created next with the app data directory.
		PlatformInterface.init(this, "", savedInstanceState);
		mDodLib.Create(this, DodBaseContext.GetDataDir());

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}
	
	@Override
	protected void onNewIntent(Intent newIntent)
	{
		// Replaces the stored intent so later getIntent calls see the newest launch data.
		setIntent(newIntent);
		PlatformInterface.onNewIntent(newIntent);
	}
	
	protected void onDestroy() {
		DodLog.e(DodLog.TAG, "destroy app now....");
		
		// Teardown runs in this order: DodLib, then the platform, then the framework, with the
		// Unity player destroyed last.
		mDodLib.Destroy();
		
		PlatformInterface.onDestroy();
		super.onDestroy();

		mUnityPlayer.destroy();
	}

	protected void onPause() {
		super.onPause();

		mUnityPlayer.pause();

		PlatformInterface.onPause();
	}

	protected void onResume() {
		super.onResume();

		mUnityPlayer.resume();

		PlatformInterface.onResume();
	}

	protected void onStart() {
		super.onStart();

		mUnityPlayer.start();

		PlatformInterface.onStart();
	}

	protected void onStop() {
		super.onStop();

		mUnityPlayer.stop();

		PlatformInterface.onStop();
	}


    protected void onRestart() {
        super.onRestart();
        PlatformInterface.onRestart();
    }

	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical level while running triggers Unity's low-memory handling; milder trim
		// levels are ignored.
		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
			mUnityPlayer.lowMemory();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		PlatformInterface.onConfigurationChanged(newConfig);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		
		if(hasFocus)
		{
			// The system can clear immersive flags while focus is away, so they are reapplied each
			// time focus returns.
			HideNaviBar();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void HideNaviBar()
	{
		// Immersive sticky mode exists only from API 19; older devices keep the default system
		// bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					                               | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							                               | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							                               | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							                               | View.SYSTEM_UI_FLAG_FULLSCREEN
							                               | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		PlatformInterface.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed()
	{
		// The framework handles back first, which by default finishes the activity, and the
		// platform is told afterward.
		super.onBackPressed();
		PlatformInterface.onBackPressed();
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Multi-character key events go straight to Unity instead of through normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return this.mUnityPlayer.injectEvent(event);
		}

		return super.dispatchKeyEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode) {

			case KeyEvent.KEYCODE_VOLUME_UP: {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Volume keys silently adjust the voice call stream and adjust the music stream
				// with UI and sound, then return true so Unity never sees them.
				audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 0);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 0);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			}
			default:
				// Every other key goes to Unity, whose return value decides whether the event was
				// consumed.
				return this.mUnityPlayer.injectEvent(event);
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return this.mUnityPlayer.injectEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return this.mUnityPlayer.injectEvent(event);
	}

	/* API12 */
	public boolean onGenericMotionEvent(MotionEvent event) {
		return this.mUnityPlayer.injectEvent(event);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// DodLib is told before the platform layer; the framework's super method is not called.
		mDodLib.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public Activity GetGameActivity() {
		return this;
	}
}

// Stand-in for Unity's player, whose engine is not rebuilt here: a plain view that logs each
// call it gets, under the tag "UnityPlayer", so a run can see what reached the player.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private static final String TAG = "UnityPlayer";

	public UnityPlayer(Activity activity) {
		super(activity);
		setFocusable(true);
	}

	/**
	 * Unlike Unity's player, which delivers the message to a method on the named game object, this
	 * stub only logs it.
	 */
	public static void UnitySendMessage(String gameObject, String method, String args) {
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + args);
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void start() {
		Log.i(TAG, "start");
	}

	public void stop() {
		Log.i(TAG, "stop");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public void lowMemory() {
		Log.i(TAG, "lowMemory");
	}

	public void configurationChanged(Configuration config) {
		Log.i(TAG, "configurationChanged " + config.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}

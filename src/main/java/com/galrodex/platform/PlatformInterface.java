/*
 * Routes calls between the game, the host activity and one channel, through static state that init
 * sets. init takes the activity as an IUnityPlayer, builds a ThirdPlatform and initialises it.
 * After that, the activity forwards its lifecycle events and Unity's scripts make login, payment
 * and exit calls, each passed to the channel unchanged. The channel reports back through the on...
 * methods. Each one turns its answer into text and sends it to the Unity object named by RECEIVER,
 * with its own name as the Unity method.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatform;
import com.galrodex.utilities.IUnityPlayer;
import com.galrodex.utils.DodLog;

import org.json.JSONObject;

/**
 * The bridge between the game and the channel: the activity and Unity's scripts call these
 * static methods, and the channel's answers go to the game as Unity messages.
 */
public class PlatformInterface {
	/** The game object in Unity that receives the channel's answers. */
	public static final String RECEIVER = "PlatformInterface";

	/**
	 * Both are null until init runs, so any other method called first throws NullPointerException.
	 */
	private static IUnityPlayer sPlayer;
	private static IThirdPlatform sPlatform;

	public static void init(Activity activity, String unused, Bundle savedInstanceState) {
		// The activity must implement IUnityPlayer, or this cast throws ClassCastException.
		sPlayer = (IUnityPlayer) activity;
		sPlatform = new ThirdPlatform();
		// The SDK is set up before the activity instance is handed to the channel.
		sPlatform.initThirdSdk();
		sPlatform.initWithInstance(activity, savedInstanceState);
	}

	/** The manifest's application meta-data value of key, as text; null where it is missing. */
	public static String GetDodSdkCfg(String key) {
		Activity activity = sPlayer.GetGameActivity();
		try {
			Bundle metaData = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A value of any type becomes text through toString, so an integer meta-data entry
			// comes back as its digits. When the application has no meta-data block at all, the
			// result is null.
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			DodLog.e(DodLog.TAG, "no package info: " + e);
			return null;
		}
	}

	// Lifecycle and events, from the activity to the channel.

	public static void onStart() {
		sPlatform.onStart();
	}

	public static void onRestart() {
		sPlatform.onRestart();
	}

	public static void onResume() {
		sPlatform.onResume();
	}

	public static void onPause() {
		sPlatform.onPause();
	}

	public static void onStop() {
		sPlatform.onStop();
	}

	public static void onDestroy() {
		sPlatform.onDestroy();
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		sPlatform.onConfigurationChanged(newConfig);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		sPlatform.onActivityResult(requestCode, resultCode, data);
	}

	public static void onBackPressed() {
		sPlatform.onBackPressed();
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/** The channel has no use for a new intent. */
	public static void onNewIntent(Intent intent) {
	}

	// The channel's answers, to the game.

	private static void send(String method, String payload) {
		// Unity calls the method named by method on the RECEIVER object, with payload as its
		// single string argument.
		sPlayer.UnitySendMessage(RECEIVER, method, payload);
	}

	private static String text(JSONObject json) {
		// A null answer is sent as an empty string, never as the text null.
		return json == null ? "" : json.toString();
	}

	public static void onLoginSuccess(JSONObject json) {
		send("onLoginSuccess", text(json));
	}

	public static void onLoginCancel(JSONObject json) {
		send("onLoginCancel", text(json));
	}

	public static void PlatformToGameLogout() {
		send("PlatformToGameLogout", "");
	}

	public static void onPaySuccess(JSONObject json) {
		send("onPaySuccess", text(json));
	}

	public static void onPayCancel(int code) {
		// The code goes as decimal text, for example -1 as "-1".
		send("onPayCancel", String.valueOf(code));
	}

	public static void OnPlatformExit(boolean exit) {
		send("OnPlatformExit", String.valueOf(exit));
	}

	// The game's calls, to the channel.

	public static int login() {
		return sPlatform.login();
	}

	public static boolean quickLogin() {
		return sPlatform.quickLogin();
	}

	public static boolean supportSwitchAccount() {
		return sPlatform.supportSwitchAccount();
	}

	public static String getChannelName() {
		return sPlatform.getChannelName();
	}

	public static void GameToPlatformLogout() {
		sPlatform.GameToPlatformLogout();
	}

	public static void doSdkPay(String itemID, String name, String desc, int count, float fPrice, String extData) {
		sPlatform.doSdkPay(itemID, name, desc, count, fPrice, extData);
	}

	public static int exitGame() {
		return sPlatform.exitGame();
	}

	public static void DealMessage(int nType, String szMessage) {
		sPlatform.DealMessage(nType, szMessage);
	}

	public static void preventIndulge() {
		sPlatform.preventIndulge();
	}
}

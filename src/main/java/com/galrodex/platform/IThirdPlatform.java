/*
 * Declares what a channel must provide. PlatformInterface builds one in init and calls
 * initThirdSdk before initWithInstance. It then forwards the activity's lifecycle events to the
 * channel and passes the game's calls, and their return values, straight through.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** A sign-in and payment channel, as PlatformInterface drives it. */
public interface IThirdPlatform {
	String getChannelName();

	void initThirdSdk();

	void initWithInstance(Activity context, Bundle savedInstanceState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onBackPressed();

	void GameToPlatformLogout();

	/**
	 * The meaning of nType is left to the implementation; PlatformInterface forwards both values
	 * unchanged.
	 */
	void DealMessage(int nType, String szMessage);

	int login();

	boolean supportSwitchAccount();

	boolean quickLogin();

	int exitGame();

	void doSdkPay(String itemID, String name, String desc, int count, float fPrice, String extData);

	void preventIndulge();
}

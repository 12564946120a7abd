/*
 * Robolectric tests that launch DodUnityPlayerActivity from the package's launch intent. They then
 * check, through the log lines ShadowLog captures, what reached UnityPlayer, TeaAgent, DodLib and
 * DodSDKApi. The helper game rebuilds the payloads PlatformInterface sent from UnityPlayer's log
 * of each UnitySendMessage. Every test launches first, because creating the activity sets
 * PlatformInterface's static state.
 */
package com.galrodex.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrodex.dodsdk.DodSDKApi;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DodUnityPlayerActivityTest {
	/**
	 * Kept by launch so that tests can drive later lifecycle steps and configuration changes on
	 * the same activity.
	 */
	private ActivityController<DodUnityPlayerActivity> controller;

	/** Starts the launcher activity as Android does, from the package's launch intent. */
	private DodUnityPlayerActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails unless the manifest's launcher is this activity. setup then runs create, start,
		// post-create and resume, and makes the activity visible.
		assertEquals(DodUnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(DodUnityPlayerActivity.class, intent).setup();
		return controller.get();
	}

	private static List<String> logs(String tag) {
		// Messages come back in the order they were logged, for one tag only.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** The payloads of the messages that reached the game through the player, for one method. */
	private static List<String> game(String method) {
		List<String> payloads = new ArrayList<>();
		String prefix = "UnitySendMessage " + PlatformInterface.RECEIVER + " " + method + " ";
		for (String line : logs("UnityPlayer"))
			if (line.startsWith(prefix))
				payloads.add(line.substring(prefix.length()));
		return payloads;
	}

	@After
	public void unpay() {
		DodSDKApi.paid = false;
	}

	@Test
	public void launchInitsChannelAnalyticsDodLibAndPlayer() {
		DodUnityPlayerActivity activity = launch();
		assertTrue(activity.getApplication() instanceof DodBaseContext);
		assertTrue(logs("DodSdk").contains("dodsdkonInitSuccess"));
		// Only the first TeaAgent line is checked: the init line with app name, channel and aid.
		assertEquals(List.of("init YourGame YourChannel 100000"), logs("TeaAgent").subList(0, 1));
		String dataDir = activity.getApplicationInfo().dataDir;
		assertTrue(logs(DodLog.TAG).contains("DodLib created in " + dataDir));
		assertTrue(new File(dataDir).isDirectory());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
	}

	@Test
	public void lifecycleReachesPlayerAndAnalytics() {
		launch();
		controller.pause().stop().restart().resume().pause().stop().destroy();
		// The first start and resume come from setup, restart brings a second start before resume,
		// and destroy comes last.
		assertEquals(List.of("start", "resume", "pause", "stop", "start", "resume", "pause", "stop", "destroy"),
				logs("UnityPlayer").subList(0, 9));
		// After the init line, the analytics see only resume and pause, never start, stop or
		// destroy.
		assertEquals(List.of("onResume", "onPause", "onResume", "onPause"),
				logs("TeaAgent").subList(1, 5));
	}

	@Test
	public void configurationMemoryAndFocusReachPlayer() {
		DodUnityPlayerActivity activity = launch();
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The orientation changes to landscape and must reach the player with its new value.
		controller.configurationChange(config);
		assertTrue(logs("UnityPlayer").contains("configurationChanged " + Configuration.ORIENTATION_LANDSCAPE));
		// The same instance shows that the change was handled in place rather than by recreating
		// the activity.
		assertEquals(activity, controller.get());
		activity.onLowMemory();
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		// Three memory signals must give exactly two lowMemory calls, so one of the two trim
		// levels is expected to be passed over.
		assertEquals(2, logs("UnityPlayer").stream().filter("lowMemory"::equals).count());
		controller.windowFocusChanged(true);
		assertTrue(logs("UnityPlayer").contains("windowFocusChanged true"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		int flags = content.getChildAt(0).getSystemUiVisibility();
		// After focus is gained, the player view must carry the hide-navigation flag; all other
		// flags are masked off.
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Test
	public void inputGoesToPlayerButVolumeKeysChangeVolume() {
		DodUnityPlayerActivity activity = launch();
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
		// Touch, scroll, key down, key up and the multi-character key event must each be injected,
		// five in all.
		assertEquals(5, logs("UnityPlayer").stream().filter(l -> l.startsWith("injectEvent")).count());

		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Robolectric's audio shadow moves every stream together, so only music is read.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		int raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(raised > 3);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < raised);
		// The count is still five, so neither volume key was injected into the player.
		assertEquals(5, logs("UnityPlayer").stream().filter(l -> l.startsWith("injectEvent")).count());
	}

	@Test
	public void permissionResultsReachDodLibThenBackFinishes() {
		DodUnityPlayerActivity activity = launch();
		activity.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		// Results are matched by position: CAMERA with GRANTED and RECORD_AUDIO with DENIED.
		assertTrue(logs(DodLog.TAG).containsAll(List.of("android.permission.CAMERA granted", "android.permission.RECORD_AUDIO denied")));
		Intent pick = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(pick, 7);
		// A cancelled result (code 0) with null data must pass through the channel without
		// throwing.
		shadowOf(activity).receiveResult(pick, 0, null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void messageBeforeOnCreateIsDroppedAndAfterReachesPlayer() {
		// This activity is built but never created, so its message must be dropped, while the one
		// sent after launch reaches the player.
		Robolectric.buildActivity(DodUnityPlayerActivity.class).get().UnitySendMessage("Obj", "Early", "x");
		launch().UnitySendMessage("Obj", "Late", "y");
		assertEquals(List.of("UnitySendMessage Obj Late y"), logs("UnityPlayer").stream()
				.filter(l -> l.startsWith("UnitySendMessage")).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void loginSendsTokenAndCancelOrFailureCodes() throws Exception {
		launch();
		// DodSDKApi.login signs in at once with a random UUID token, so each login gives a
		// different, non-empty token.
		assertEquals(1, PlatformInterface.login());
		PlatformInterface.login();
		List<String> logins = game("onLoginSuccess");
		String token = new JSONObject(logins.get(0)).getString("token");
		assertFalse(token.isEmpty());
		assertNotEquals(token, new JSONObject(logins.get(1)).getString("token"));
		// A cancellation must reach the game as code -1 and a failure as -2, both through
		// onLoginCancel.
		DodSDKApi.loginCallback.onLoginCancell(null);
		DodSDKApi.loginCallback.onLoginFail(null);
		List<String> cancels = game("onLoginCancel");
		assertEquals(-1, new JSONObject(cancels.get(0)).getInt("code"));
		assertEquals(-2, new JSONObject(cancels.get(1)).getInt("code"));
	}

	@Test
	public void logoutTellsGameAndClearsAnalyticsUser() {
		launch();
		PlatformInterface.GameToPlatformLogout();
		// The logout answer carries an empty payload, and the analytics user id is set to null.
		assertEquals(List.of(""), game("PlatformToGameLogout"));
		assertTrue(logs("TeaAgent").contains("setUserUniqueID null"));
	}

	@Test
	public void payCancelsUnpaidAndSucceedsPaid() {
		launch();
		PlatformInterface.doSdkPay("gem", "Gems", "100 gems", 1, 6f, "order-1");
		// When unpaid, extData must reach DodSDKApi as app_order_id, and the game gets cancel code
		// -1.
		assertTrue(logs("DodSdk").contains("pay order order-1"));
		assertTrue(logs("DodSdk").contains("dodsdkonPayCancel:order-1"));
		assertEquals(List.of("-1"), game("onPayCancel"));
		DodSDKApi.paid = true;
		PlatformInterface.doSdkPay("gem", "Gems", "100 gems", 1, 6f, "{\"order\":\"2\"}");
		PlatformInterface.doSdkPay("gem", "Gems", "100 gems", 1, 6f, "order-3");
		// A JSON extData comes back as the success payload, while the non-JSON one gives an empty
		// payload.
		assertEquals(List.of("{\"order\":\"2\"}", ""), game("onPaySuccess"));
	}

	@Test
	public void exitTellsGame() {
		launch();
		assertEquals(1, PlatformInterface.exitGame());
		assertEquals(List.of("true"), game("OnPlatformExit"));
	}

	@Test
	public void dealMessageRegistersFreesLogsAndPurchases() {
		launch();
		PlatformInterface.DealMessage(11, "");
		PlatformInterface.DealMessage(17, "https://pay.example/1");
		PlatformInterface.DealMessage(18, "");
		// Type 11 must log a dodsdk registration, type 17 must take the text as the pay URL, and
		// type 18 must log a purchase with null fields and counts of 1.
		assertTrue(logs("TeaAgent").containsAll(List.of("register dodsdk true",
				"purchase null null null 1 null null true 1")));
		assertTrue(logs("DodSdk").contains("mPayUrl:https://pay.example/1"));
		PlatformInterface.DealMessage(16, "");
		// Type 16 must free DodSDKApi's callbacks.
		assertNull(DodSDKApi.loginCallback);
	}

	@Test
	public void channelAnswersNameSwitchAndQuickLogin() {
		launch();
		assertEquals("dodsdk", PlatformInterface.getChannelName());
		assertTrue(PlatformInterface.supportSwitchAccount());
		assertFalse(PlatformInterface.quickLogin());
	}

	@Test
	public void nonNumericTeaAppIdLeavesAnalyticsOut() {
		Application app = RuntimeEnvironment.getApplication();
		// Putting text into the DodTeaAppID meta-data before launch must keep out every analytics
		// call, init and onPause included.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("DodTeaAppID", "not a number");
		launch();
		controller.pause();
		assertEquals(List.of(), logs("TeaAgent"));
	}
}

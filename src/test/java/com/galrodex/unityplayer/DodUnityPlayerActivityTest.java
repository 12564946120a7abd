package com.galrodex.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
	private ActivityController<DodUnityPlayerActivity> controller;

	/** Starts the launcher activity as Android does, from the package's launch intent. */
	private DodUnityPlayerActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(DodUnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(DodUnityPlayerActivity.class, intent).setup();
		return controller.get();
	}

	private static List<String> logs(String tag) {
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
		assertEquals(List.of("start", "resume", "pause", "stop", "start", "resume", "pause", "stop", "destroy"),
				logs("UnityPlayer").subList(0, 9));
		assertEquals(List.of("onResume", "onPause", "onResume", "onPause"),
				logs("TeaAgent").subList(1, 5));
	}

	@Test
	public void nonNumericTeaAppIdLeavesAnalyticsOut() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("DodTeaAppID", "not a number");
		launch();
		controller.pause();
		assertEquals(List.of(), logs("TeaAgent"));
	}
}

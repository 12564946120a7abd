/*
 * Keeps the activity and data folder from Create until Destroy sets them to null. Create also
 * makes the folder. Each permission result is logged under DodLog.TAG as granted or denied.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.galrodex.utils.DodLog;

import java.io.File;

/** Keeps the game's activity and data folder while the activity lives. */
public class DodLib {
	private Activity mActivity;
	private String mDataDir;

	public void Create(Activity activity, String dataDir) {
		mActivity = activity;
		mDataDir = dataDir;
		// mkdirs also makes any missing parents, and its result is ignored, so a folder that
		// already exists is no error.
		new File(dataDir).mkdirs();
		DodLog.d(DodLog.TAG, "DodLib created in " + dataDir);
	}

	public void Destroy() {
		mActivity = null;
		mDataDir = null;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each grantResults entry is read at the same index as its permission, so the two arrays
		// are taken to be the same length; empty arrays log nothing.
		for (int i = 0; i < permissions.length; i++) {
			boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			DodLog.d(DodLog.TAG, permissions[i] + (granted ? " granted" : " denied"));
		}
	}
}

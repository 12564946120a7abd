/*
 * Passes debug and error messages to android.util.Log under the caller's tag; TAG is the shared
 * default.
 */
package com.galrodex.utils;

import android.util.Log;

/** The project's log, over android.util.Log. */
public class DodLog {
	public static final String TAG = "DodLog";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

// Stand-in for the Dod SDK's logger (the SDK is not rebuilt here).
package com.galrodex.dodsdk.util;

import android.util.Log;

public class DodSdkLogger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}

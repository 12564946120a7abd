// Stand-in for the TeaAgent analytics SDK's events, which no registry here serves: each call
// logs what it was given, under the tag "TeaAgent".
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
	public static void setRegister(String method, boolean success) {
		Log.i("TeaAgent", "register " + method + " " + success);
	}

	public static void setPurchase(String type, String name, String id, int number, String channel,
			String currency, boolean success, int amount) {
		Log.i("TeaAgent", "purchase " + type + " " + name + " " + id + " " + number + " " + channel
				+ " " + currency + " " + success + " " + amount);
	}
}

// Stand-in for the Dod sign-in and payment SDK, which is not rebuilt here. It shows no screens:
// login signs in at once with a fresh token, and pay answers unpaid unless a test sets paid.
package com.galrodex.dodsdk;

import android.app.Activity;

import com.galrodex.dodsdk.api.DodSDKUser;
import com.galrodex.dodsdk.callback.DodInitCallback;
import com.galrodex.dodsdk.callback.DodLoginCallback;
import com.galrodex.dodsdk.callback.DodPayCallback;
import com.galrodex.dodsdk.util.DodSdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DodSDKApi {
	/** Set by tests alone: the stand-in then answers a payment as paid. */
	public static boolean paid = false;

	/** The callbacks kept by init, as the real SDK's own screens would call them. */
	public static DodLoginCallback loginCallback;
	public static DodPayCallback payCallback;
	private static DodInitCallback initCallback;

	public static void init(Activity activity, String appId, boolean debug, DodInitCallback init,
			DodLoginCallback login, DodPayCallback pay) {
		initCallback = init;
		loginCallback = login;
		payCallback = pay;
		if (appId == null || appId.isEmpty())
			init.onInitFailure("empty app id");
		else
			init.onInitSuccess();
	}

	public static void login(Activity activity, String extra) {
		loginCallback.onLoginSuccess(new DodSDKUser(UUID.randomUUID().toString()), extra);
	}

	public static void logout() {
		loginCallback.onLogout(null);
	}

	/** An order without app_order_id is refused by throwing, as the SDK cannot find it. */
	public static void pay(Activity activity, JSONObject order) throws JSONException {
		String extraInfo = order.optString("extra_info");
		DodSdkLogger.d("DodSdk", "pay order " + order.getString("app_order_id"));
		if (paid)
			payCallback.onPaySuccess(extraInfo);
		else
			payCallback.onPayCancel(extraInfo);
	}

	public static void freeAll() {
		initCallback = null;
		loginCallback = null;
		payCallback = null;
	}
}

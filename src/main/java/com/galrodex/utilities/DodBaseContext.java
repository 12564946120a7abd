/*
 * Records the Application in onCreate so that GetDataDir can give its data directory statically;
 * calling GetDataDir before that throws NullPointerException.
 */
package com.galrodex.utilities;

import android.app.Application;

/** The app's Application: keeps itself so that the data folder is known before any activity. */
public class DodBaseContext extends Application {
	private static Application sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
	}

	public static String GetDataDir() {
		return sContext.getApplicationInfo().dataDir;
	}
}

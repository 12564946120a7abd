/*
 * Lets PlatformInterface reach the host activity and send answers into Unity without knowing the
 * activity's class.
 */
package com.galrodex.utilities;

import android.app.Activity;

/** What the game's host activity offers: messages into Unity, and the activity itself. */
public interface IUnityPlayer {
	void UnitySendMessage(String gameObjectName, String functionName, String args);

	Activity GetGameActivity();
}

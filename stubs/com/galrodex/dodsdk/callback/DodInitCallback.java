// Stand-in for the Dod SDK's init callback (the SDK is not rebuilt here).
package com.galrodex.dodsdk.callback;

public interface DodInitCallback {
	void onInitSuccess();

	void onInitFailure(String error);
}

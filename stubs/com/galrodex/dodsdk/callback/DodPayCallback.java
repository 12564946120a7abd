// Stand-in for the Dod SDK's pay callback (the SDK is not rebuilt here).
package com.galrodex.dodsdk.callback;

public interface DodPayCallback {
	void onPaySuccess(String extData);

	void onPayCancel(String extData);
}

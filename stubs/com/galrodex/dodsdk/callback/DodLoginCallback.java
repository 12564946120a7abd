// Stand-in for the Dod SDK's login callback (the SDK is not rebuilt here).
package com.galrodex.dodsdk.callback;

import com.galrodex.dodsdk.api.DodSDKUser;

public interface DodLoginCallback {
	void onLogout(Object extra);

	void onLoginSuccess(DodSDKUser user, Object extra);

	void onLoginCancell(Object extra);

	void onLoginFail(Object extra);
}

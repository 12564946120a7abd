// Stand-in for the Dod SDK's signed-in user (the SDK is not rebuilt here).
package com.galrodex.dodsdk.api;

public class DodSDKUser {
	private final String token;

	public DodSDKUser(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}

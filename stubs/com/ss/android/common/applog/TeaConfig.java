// Stand-in for the TeaAgent analytics SDK's config, which no registry here serves.
package com.ss.android.common.applog;

public class TeaConfig {
	String appName;
	String channel;
	int aid;
}

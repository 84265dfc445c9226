/*
 * Settings passed to init(); a non-null serverUrl overrides the isDebug endpoint choice.
 */
package com.ixviza.sdk;

public final class InitParam {
	public String gameId;
	public String appKey;
	public String cpId;
	public String channelId;
	public String serverUrl;
	public boolean isDebug = false;
}

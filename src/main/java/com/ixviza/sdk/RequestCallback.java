/*
 * Receives the server's errorCode and data object from post(), or -1 with null data on failure.
 */
package com.ixviza.sdk;

import org.json.JSONObject;

public abstract class RequestCallback {
	public void onResult(int errorCode, JSONObject data) {}
}

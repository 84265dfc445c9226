/*
 * Receives the final payment result code; the default onResult ignores it.
 */
package com.ixviza.sdk;

public abstract class PayCallback {
	public void onResult(int errorCode) {}
}

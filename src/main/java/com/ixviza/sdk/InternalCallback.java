/*
 * Receives a result code plus an optional Bundle from payment steps; the default does nothing.
 */
package com.ixviza.sdk;

import android.os.Bundle;

public abstract class InternalCallback {
	public void onResult(int errorCode, Bundle data) {}
}

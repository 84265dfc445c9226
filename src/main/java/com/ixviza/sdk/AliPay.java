package com.ixviza.sdk;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class AliPay implements IPayObject {

	private InternalCallback _callback;

	@Override
	public void pay(final Activity context, final String orderInfo, final InternalCallback callback) {
		// Kept because onResult reports to it later. A second pay before the first ends replaces
		// it, so both results reach the newer callback.
		_callback = callback;

		// The Alipay client blocks until the player is done, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(context).pay(orderInfo, true);
				// The callback always runs on the UI thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onResult(result);
					}
				});
			}
		}).start();
	}

	/**
	 * The answer looks like "resultStatus={9000};memo={...};result={...}": 9000 is paid, 6001
	 * cancelled, anything else failed.
	 */
	@Override
	public void onResult(Object data) {
		String status = "";
		// data must be the String that Alipay returned, or the cast throws.
		for (String part : ((String) data).split(";")) {
			if (part.startsWith("resultStatus=")) {
				// The braces are stripped, so "resultStatus={6001}" gives 6001. With no such part,
				// status stays empty and counts as an error.
				status = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		if (status.equals("9000")) {
			_callback.onResult(IPayObject.PAY_SUCCESS, null);
		} else if (status.equals("6001")) {
			_callback.onResult(IPayObject.PAY_CANCEL, null);
		} else {
			_callback.onResult(IPayObject.PAY_ERROR, null);
		}
	}
}

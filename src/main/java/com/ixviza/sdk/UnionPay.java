/*
 * Starts a payment through the UPPayAssistEx plugin and maps its result back to PAY_ codes. pay()
 * stores the Activity and the callback, so onResult() depends on pay() having run first.
 * onResult() expects a Bundle with a pay_result entry.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class UnionPay implements IPayObject {

	private Activity _context;
	private InternalCallback _callback;
	
	@Override
	public void pay(final Activity context, final String orderInfo, final InternalCallback callback) {
		_context = context;
		_callback = callback;

		final String mode = "00";
		// When startPay returns -1, a dialog offers installUPPayPlugin, and the callback is not
		// invoked.
		if (UPPayAssistEx.startPay(context, null, null, orderInfo, mode) == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UPPayAssistEx.installUPPayPlugin(context);
					dialog.dismiss();
				}
			});

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	@Override
	public void onResult(Object data) {
		// Matches success, fail or cancel, ignoring case. Only success forwards the Bundle; a
		// missing or other value triggers no callback.
		String str = ((Bundle) data).getString("pay_result");
		if (str != null) {
			if (str.equalsIgnoreCase("success")) {
				_callback.onResult(IPayObject.PAY_SUCCESS, (Bundle) data);
			} else if (str.equalsIgnoreCase("fail")) {
				_callback.onResult(IPayObject.PAY_ERROR, null);
			} else if (str.equalsIgnoreCase("cancel")) {
				_callback.onResult(IPayObject.PAY_CANCEL, null);
			}
		}
	}
}

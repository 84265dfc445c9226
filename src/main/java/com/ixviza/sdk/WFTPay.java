/*
 * Starts an H5 payment through PayPlugin from a JSON order string that holds money, tokenId and
 * orderNo. It then maps the resultCode in the result Bundle to a PAY_ code. pay() stores this
 * object in a static field that getCurrent() returns, along with the callback that onResult()
 * later uses.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class WFTPay implements IPayObject {

	private static WFTPay _current;
	private InternalCallback _callback;
	private Activity _context;
	private String _appId;
	
	public static WFTPay getCurrent() {
		return _current;
	}
	
	public String getAppId() {
		return _appId;
	}
	
	@Override
	public void pay(final Activity context, final String orderInfo, final InternalCallback callback) {
		_context = context;
		_callback = callback;
		_current = this;
		
		JSONObject json = null;
		try {
			json = new JSONObject(orderInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// If orderInfo can't be parsed, json stays null and the payment does not start, with no
		// callback.
		if (json != null) {
			RequestMsg msg = new RequestMsg();
			try {
				msg.setMoney(json.getDouble("money"));
				msg.setTokenId(json.getString("tokenId"));
				msg.setOutTradeNo(json.getString("orderNo"));
				msg.setTradeType(MainApplication.PAY_WX_WAP);
			}catch(JSONException e){
				e.printStackTrace();
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			}

			PayPlugin.unifiedH5Pay(context, msg);
		}
	}

	@Override
	public void onResult(Object data) {
		Bundle resp = (Bundle)data;
        String respCode = resp.getString("resultCode");
        // Only a resultCode equal to success, ignoring case, counts as success. An empty or
        // missing code gives PAY_ERROR, and no Bundle is forwarded.
        int errorCode = !TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success") ? 
        		IPayObject.PAY_SUCCESS : 
        		IPayObject.PAY_ERROR;
        
        if (_callback != null) {
        	_callback.onResult(errorCode, null);
        }
	}
}

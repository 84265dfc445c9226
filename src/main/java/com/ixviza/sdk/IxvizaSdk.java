/*
 * A shared singleton that keeps the host Activity and InitParam from init(), opens IxvizaActivity
 * for a payment, and sends signed form posts to the payment server. init() must run first, because
 * pay(), doPay() and post() all read _context or _initParam. doPay() creates a server order
 * through post() and returns orderInfo and orderNo in a Bundle. post() adds the common fields,
 * signs the request with the app key and reports the parsed reply through a RequestCallback.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public final class IxvizaSdk {

	private static IxvizaSdk _instance = null;
	private static String sdkReleaseUrl = "https://sdk.payment-service.example/api.php";
	private static String sdkDebugUrl = "https://sdktest.payment-service.example/api.php";
	
	private Activity _context;
	private InitParam _initParam;
	private Dialog _loadingView;
	/**
	 * Package-visible; holds the PayCallback from the latest pay() call and replaces any earlier
	 * one.
	 */
	PayCallback _payCallback;
	
	public static IxvizaSdk getInstance() {
		if (_instance == null) {
			_instance = new IxvizaSdk();
		}

		return _instance;
	}

	public InitParam getInitParam() {
		return _initParam;
	}
	
	public void init(final Activity context, final InitParam param) {
		assert _context == null && context != null && param != null;
		_context = context;
		_initParam = param;
	}

	public void pay(final PayParam param) {
		_payCallback = param.callback;
		Intent intent = new Intent();
		intent.putExtra("viewId", "hw_pay_desk");
		intent.putExtra("sessionId", "");
		intent.putExtra("cpOrderNo", param.cpOrderNo);
		intent.putExtra("serverId", param.serverId);
		intent.putExtra("roleId", param.roleId);
		intent.putExtra("roleName", param.roleName);
		intent.putExtra("subject", param.subject);
		intent.putExtra("amount", Float.toString(param.amount));
		intent.putExtra("customInfo", param.customInfo == null ? "" : param.customInfo);
		intent.putExtra("remark", param.remark == null ? "" : param.remark);
		intent.setClass(_context, IxvizaActivity.class);
		_context.startActivity(intent);
	}

	public void destroy() {
	}

	/**
	 * Adds gameId and asks the server to create an order with the addOrderInfo method; the
	 * callback gets the same errorCode that post() reported.
	 */
	public void doPay(final Activity context, final Bundle bundle, final InternalCallback callback) {
		bundle.putString("gameId", _initParam.gameId);
		post(context, "addOrderInfo", bundle, new RequestCallback() {
			@Override
			public void onResult(int errorCode, JSONObject data) {
				Bundle b = new Bundle();
				if (errorCode == ErrorCode.SUCCESS){
					try {
						b.putString("orderInfo", data.getString("orderInfo"));
						b.putString("orderNo", data.getString("orderNo"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// On any failure the Bundle is empty, not null.
				callback.onResult(errorCode, b);
			}
		});
	}
	
	public void post(final Activity context, final String method, final Bundle params, final RequestCallback callback) {
		post(context, method, params, callback, true);
	}

	/**
	 * When showLoading is true, context must be an IxvizaActivity or the cast throws; every
	 * response handler hides the loading view again.
	 */
	public void post(final Activity context, final String method, final Bundle params, final RequestCallback callback, final boolean showLoading) {
		if (showLoading) {
			((IxvizaActivity)context).showLoadingView(true);
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams data = new RequestParams();
		// Changes the caller's Bundle in place: the viewId entry is dropped so it is neither sent
		// nor signed, and the fields below overwrite any entries with the same names.
		params.remove("viewId");
		// A fresh 16-character nonce makes each signed request different even when the other
		// fields repeat.
		params.putString("nonceStr", _getRandomString(16));
		params.putString("method", method);
		params.putString("gameId", _initParam.gameId);
		params.putString("cpId", _initParam.cpId);
		params.putString("channelId", _initParam.channelId);
		params.putString("imei", _getIMEI());
		params.putString("mac", _getMacAddress());
		
		Set<String> keySet = params.keySet();
		ArrayList<String> keys = new ArrayList<String>();
		for(String key : keySet) {
			data.put(key, params.get(key));
			keys.add(key);
		}
		
		Collections.sort(keys);
		
		// Signature: MD5 over the sorted key=value string values followed by the app key
		String value = "";
		// Joins key=value pairs in sorted key order with no separator, e.g. a="1", b="2" gives
		// a=1b=2. Keys whose getString value is null are sent but not signed.
		for(String key : keys) {
			String v = params.getString(key);
			if (v != null) {
				value += key + "=" + v;
			}
		}
		
		// The app key goes after the pairs, so a=1b=2 with key K is hashed as a=1b=2K. The sign
		// field is added afterwards and is never signed itself.
		String sign = MD5.getMD5(value + _initParam.appKey);
		data.put("sign", sign);
		
		// An explicit serverUrl wins; otherwise isDebug selects the test or the release endpoint.
		String url = _initParam.serverUrl != null ? _initParam.serverUrl : _initParam.isDebug ? sdkDebugUrl : sdkReleaseUrl;
		client.post(context, url, data, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
				super.onSuccess(statusCode, headers, result);
				
				if (showLoading) {
					((IxvizaActivity)context).showLoadingView(false);				
				}
				
				// errorCode stays -1 if the reply has no errorCode, and data stays null if the
				// reply has no data object.
				int errorCode = -1;
				JSONObject data = null;
				try {
					errorCode = result.getInt("errorCode");
					data = result.getJSONObject("data");
					// A reply that is not a success shows the server's msg as a toast before the
					// callback runs.
					if (errorCode != ErrorCode.SUCCESS) {
						String msg = data.getString("msg");
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				callback.onResult(errorCode, data);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
				if (showLoading) {
					((IxvizaActivity)context).showLoadingView(false);
				}
				// Both failure paths report -1 with null data; this one shows the raw response
				// text as a toast.
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				callback.onResult(-1, null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject result) {
				if (showLoading) {
					((IxvizaActivity)context).showLoadingView(false);
				}
				Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();
				callback.onResult(-1, null);
			}
		});
	}

	/**
	 * Shows one untitled dialog that can't be cancelled, built from the host package's
	 * hw_loading_common layout. Repeated show calls reuse it. Hiding discards it, so the next show
	 * builds a new one.
	 */
	private void _showLoading(boolean value) {
		if (value) {
			if (_loadingView == null) {
				Resources resources = _context.getResources();
				int id = resources.getIdentifier(_context.getPackageName() + ":layout/hw_loading_common", null, null);
				_loadingView = new Dialog(_context);
				_loadingView.requestWindowFeature(Window.FEATURE_NO_TITLE);
				_loadingView.setContentView(id);
				_loadingView.setCancelable(false);
				_loadingView.setCanceledOnTouchOutside(false);
				_loadingView.show();
			}
		} else {
			if(_loadingView != null){
				_loadingView.dismiss();
				_loadingView = null;
			}
		}
	}

	/**
	 * Returns an empty string when the telephony service or the device id is missing, so the
	 * request and the signature carry the same non-null value.
	 */
	private String _getIMEI() {
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		String s;
		if (tm == null) {
			s = "";
		} else {
			s = tm.getDeviceId();
			if (s == null) {
				s = "";
			}
		}

		return s;
	}
	
	/**
	 * nextInt(62) yields 0..61, one index for each of the 62 letters and digits.
	 */
	private String _getRandomString(int length) {
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int num = random.nextInt(62);
			buf.append(str.charAt(num));
		}

		return buf.toString();
	}

	/**
	 * Like _getIMEI, it returns an empty string when the Wi-Fi service or the MAC address is
	 * absent.
	 */
	private String _getMacAddress() {
		WifiManager wifi = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		String s;
		if (wifi == null) {
			s = "";
		} else {
			WifiInfo info = wifi.getConnectionInfo();
			s = info.getMacAddress();
			if (s == null) {
				s = "";
			}
		}

		return s;
	}

	ServiceConnection _svcConn;

}

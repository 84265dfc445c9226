/*
 * Hosts a payment desk screen. onCreate reads a layout name from the "viewId" extra and, when it
 * resolves to hw_pay_desk, lists three pay methods. Picking a row records the pay way and asks
 * IxvizaSdk to place the order. On success the matching IPayObject is kept in _payObject, so
 * onActivityResult can forward results to it, and it is started with the returned order info.
 * Views are swapped by layout resource id, with a stack of earlier ids for going back, and a
 * loading overlay swallows touches while it is shown.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.SDKTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class IxvizaActivity extends Activity {
	
	private LayoutInflater _inflater;
	
	/**
	 * Layout resource ids of screens replaced by _pushView; _popView shows the top one again
	 * without pushing it.
	 */
	private Stack<Integer> _prevViewIds;
	
	private View _currentView;
	
	private View _loadingView;
	
	private IPayObject _payObject;
	
	/**
	 * Resolves a "type/name" string such as "layout/hw_pay_desk" against this app's package; the
	 * lookup returns 0 when no such resource exists.
	 */
	public int getRes(String res) {
		Resources r = getResources();
		return r.getIdentifier(getPackageName() + ":" + res, null, null);
	}
	
	/**
	 * Showing does nothing while an overlay already exists, and hiding does nothing when none
	 * exists, so repeated calls neither stack overlays nor fail. The current view stays disabled
	 * for exactly as long as the overlay is attached.
	 */
	public void showLoadingView(boolean show) {
		if(show) {
			if(_loadingView == null) {
				_loadingView = _inflater.inflate(getRes("layout/hw_loading_progressbar"), null);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				addContentView(_loadingView, params);
				if(_currentView != null) {
					_currentView.setEnabled(false);
				}
			}
		} else {
			if(_loadingView != null) {
				ViewGroup parent = (ViewGroup)_loadingView.getParent();
				parent.removeView(_loadingView);
				_loadingView = null;
				if(_currentView != null) {
					_currentView.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * While the loading overlay is present, every touch is consumed here and reaches no view.
	 * Otherwise touches are dispatched normally, but false is returned whatever the views did.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(_loadingView == null) {
			super.dispatchTouchEvent(ev);
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		_inflater = getLayoutInflater();
		
		_prevViewIds = new Stack<Integer>();
		
		Intent i = getIntent();
		Bundle params = i.getExtras();
		String viewId = params.getString("viewId");
		int viewRes = getRes("layout/" + viewId);
		// A name with no matching layout resolves to 0 and shows nothing. A valid layout other
		// than hw_pay_desk also shows nothing, because _showView(int, boolean) recognises only
		// that one.
		if(viewRes > 0) {
			_showView(viewRes, false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null) {
			// Any returned Intent with data is forwarded regardless of request or result code, but
			// only once a successful order has set _payObject.
			if(_payObject != null) {
				_payObject.onResult(data.getExtras());
			}
		}
	}

	private void _showView(int viewId, boolean isBack) {
		if(viewId == getRes("layout/hw_pay_desk")) {
			_showPayDesk(isBack);
		}
	}
	
	private void _showView(String viewName) {
		int id = getRes("layout/" + viewName);
		_showView(id);
	}
	
	private void _showView(int viewId) {
		_currentView = _inflater.inflate(viewId, null);
		// Tagging the view with its layout id lets _pushView record which layout to rebuild when
		// going back.
		_currentView.setId(viewId);
		setContentView(_currentView);
	}
	
	private void _pushView(String viewName) {
		int id = getRes("layout/" + viewName);
		_pushView(id);
	}
	
	private void _pushView(int viewId) {
		if(_currentView != null) {
			_prevViewIds.push(_currentView.getId());
		}
		_showView(viewId);
	}
	
	private void _popView() {
		if(_prevViewIds.size() > 0) {
			int viewId = _prevViewIds.pop();
			_showView(viewId, true);
		}
	}
	
	private View _findWidget(String id) {
		int w = getRes("id/" + id);
		// Searches only the current view, which must already be set; an id that isn't found yields
		// null.
		return _currentView.findViewById(w);
	}
	
	private void _showPayDesk(boolean isBack) {
		// Going back shows the desk without pushing, so returning does not add the desk to the
		// history again.
		if(isBack) {
			_showView("hw_pay_desk");
		} else {
			_pushView("hw_pay_desk");
		}

		TextView txtAmount = (TextView)_findWidget("tv_amount");
		TextView txtItemName = (TextView)_findWidget("tv_goods_name");
		TextView txtRatio = (TextView)_findWidget("tv_ratio");
		TextView txtTotal = (TextView)_findWidget("tv_total");
		ListViewForScrollView vwPayDesk = (ListViewForScrollView)_findWidget("vw_pay_desk");
		vwPayDesk.smoothScrollToPosition(0, 0);

		Intent i = getIntent();
		final Bundle params = i.getExtras();
		
		// Set values
		String subject = params.getString("subject");
		String amount = params.getString("amount");
		
		int buyNum = 1;
		txtAmount.setText("数量 : " + buyNum);
		txtItemName.setText(subject);
		
		String payDesc = SDKTools.getMetaData(FDSDK.getInstance().getContext(), "payDesc");
		txtRatio.setText(payDesc);
		txtTotal.setText(amount);
		
		// The row order fixes the click indices. Index 0 (wxpay) maps to PAY_WAY_WFT, index 1
		// (alipay) to PAY_WAY_ALI, and index 2 (unipay) to PAY_WAY_UNION. If rows are reordered,
		// both switches below must change with them.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("icon", getRes("drawable/hw_wx"));
		item1.put("name", getString(getRes("string/wxpay")));
		data.add(item1);
		
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("icon", getRes("drawable/hw_zfb"));
		item2.put("name", getString(getRes("string/alipay")));
		data.add(item2);
		
		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("icon", getRes("drawable/hw_unionpay"));
		item3.put("name", getString(getRes("string/unipay")));
		data.add(item3);
		
        // Each row's "icon" value fills iv_cash and its "name" value fills tv_cash_check, matched
        // by position in the two arrays.
        SimpleAdapter adapter = new SimpleAdapter(IxvizaActivity.this, data, 
				getRes("layout/hw_pay_item"), new String[]{"icon", "name"}, 
				new int[]{getRes("id/iv_cash"), getRes("id/tv_cash_check")});
		vwPayDesk.setAdapter(adapter);
		
		final IxvizaActivity activity = this;
		vwPayDesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int idx, long itemId) {
				int payWay = IPayObject.PAY_WAY_WFT;
				switch(idx) {
				case 0: 
					payWay = IPayObject.PAY_WAY_WFT;
					break;
				case 1: 
					payWay = IPayObject.PAY_WAY_ALI;
					break;
				case 2: 
					payWay = IPayObject.PAY_WAY_UNION;
					break;
				}
				// params is the same bundle for every click on this desk, so payWay and orderNo
				// from an earlier click stay in it until overwritten; doPay receives it with the
				// new payWay.
				params.putString("payWay", Integer.toString(payWay));
				// Copied into a final local because payWay is reassigned above and the anonymous
				// callback below can capture only final variables.
				final int payWayConst = payWay;
				IxvizaSdk.getInstance().doPay(activity, params, new InternalCallback() {

					@Override
					public void onResult(int errorCode, Bundle data) {
						// Any other error code ends here, without calling the SDK's pay callback
						// or closing the desk.
						if(errorCode == ErrorCode.SUCCESS){
							// 准备支付参数
							String orderInfo = data.getString("orderInfo");
							// The outer switch only produces these three pay ways, so each case here
							// sets a pay object.
							switch(payWayConst) {
							case IPayObject.PAY_WAY_ALI: _payObject = new AliPay(); break;
							case IPayObject.PAY_WAY_UNION: _payObject = new UnionPay(); break;
							case IPayObject.PAY_WAY_WFT: _payObject = new WFTPay(); break;
							}
							params.putString("orderNo", data.getString("orderNo"));
							_payObject.pay(activity, orderInfo, new InternalCallback() {

								@Override
								public void onResult(int errorCode, Bundle extras) {
									// Every pay result reaches the SDK's callback, but only
									// success closes the activity, which leaves the desk open for
									// another choice after a failure.
									IxvizaSdk.getInstance()._payCallback.onResult(errorCode);
									if(errorCode == ErrorCode.SUCCESS)
									{										
										finish();
									}
								}
							});
						}
					}
					
				});

			}
			
		});
	}
}

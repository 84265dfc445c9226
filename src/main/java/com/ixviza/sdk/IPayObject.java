/*
 * Contract for one payment method: pay() starts a payment from an order string, and onResult()
 * turns that method's raw result into one of the PAY_ codes.
 */
package com.ixviza.sdk;

import android.app.Activity;

public interface IPayObject {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;
	public static final int PAY_ERROR = 2;
	
	public static final int PAY_WAY_ALI = 1;	
	public static final int PAY_WAY_WX = 2;	
	public static final int PAY_WAY_UNION = 3;
	public static final int PAY_WAY_YB = 4;
	public static final int PAY_WAY_WFT = 5;
	
	public void pay(final Activity context, final String orderInfo, final InternalCallback callback);
	public void onResult(Object objToken);
}

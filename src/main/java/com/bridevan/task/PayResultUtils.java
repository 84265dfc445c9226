/*
 * Reports a finished payment to the server. setPayResult posts the app ID, channel ID, order ID,
 * an MD5 sign and, when non-null, orderExt to the URL, then reduces the JSON reply to "success",
 * "fail" or null.
 */
package com.bridevan.task;

import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultUtils {


    /**
     * Only UnsupportedEncodingException from signing or posting is caught here, and it yields
     * null; other exceptions, such as the one from a null payResult, reach the caller.
     */
    public static String setPayResult(String url,PayBackResult payResult,String orderExt) {
        String result = null;

        try {

            Map<String,String> map = new HashMap<String,String>();
            map.put("appID",""+FDSDK.getInstance().getAppID());
            map.put("channelID",""+FDSDK.getInstance().getCurrChannel());
            map.put("orderID",""+payResult.getOrderID());

            String sign = generateSign(payResult.getOrderID());
            map.put("sign",sign);

            if(orderExt != null){
                map.put("orderExt", orderExt);
            }

            String res = FDHttpUtils.httpPost(url, map);
            Log.d("FDSDK", "The yyb payBackResult is " + res);
            result = parsePayBackResult(res);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins appID, channelID and orderID as '&'-separated key=value pairs and appends the app key
     * right after the orderID value. orderExt is not part of this string, so sending or omitting
     * it leaves the sign unchanged.
     */
    private static String generateSign(String orderID) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();

        sb.append("appID=");
        sb.append(FDSDK.getInstance().getAppID());

        sb.append("&");
        sb.append("channelID=");
        sb.append(FDSDK.getInstance().getCurrChannel());

        sb.append("&");
        sb.append("orderID=");
        sb.append(orderID);

        sb.append(FDSDK.getInstance().getAppKey());

        String sign = EncryptUtils.md5(sb.toString()).toLowerCase();

        Log.d("FDSDK", "The getOrderID sign is " + sign);

        return sign;
    }


    /**
     * Maps errorCode 0 to "success" and any other code to "fail". Non-JSON text or a missing
     * errorCode is caught and returns null.
     */
    private static String parsePayBackResult(String result) {
        String res = null;
        try {
            JSONObject jsonObject = new JSONObject(result);

            int errorCode = jsonObject.getInt("errorCode");
            if (errorCode == 0) {
                Log.d("FDSDK", "yyb payBackResult failed. the state is " + errorCode);
                res = "success";
            }else{
                res = "fail";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}

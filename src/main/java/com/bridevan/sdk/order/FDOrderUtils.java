/*
 * Requests an order from the server before payment. getOrder fills a form map with the logged-in
 * user's ID, the app and channel IDs and the purchase fields of PayParams, then adds an MD5 sign
 * computed by generateSign. It posts the map to the given URL and passes the response text to
 * parseOrderResult. The sign and the form are built separately from the same values, so a field
 * changed in one must change in the other. Each failure gives null rather than an exception: no
 * token, an exception while building, posting or parsing, or a nonzero errorCode.
 */
package com.bridevan.sdk.order;

import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;
import com.bridevan.sdk.verify.UToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FDOrderUtils {

    /**
     * Joins the fields as key=value pairs separated by '&' in a fixed order that does not depend
     * on the HashMap's order. It then appends the app key directly after the userID value with no
     * separator and lowercases the MD5 of the whole string, so changing any value, key name or
     * position changes the sign.
     */
    private static String generateSign(UToken token,PayParams params, String orderExt) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();

        sb.append("appID=");
        sb.append(FDSDK.getInstance().getAppID());

        sb.append("&");
        sb.append("channelID=");
        sb.append(FDSDK.getInstance().getCurrChannel());

        sb.append("&");
        sb.append("extension=");
        sb.append(params.getExtension());

        sb.append("&");
        sb.append("money=");
        // Uses the same price-times-buy-number expression as the money form field, so the signed
        // text and the posted text match.
        sb.append(params.getPrice()*params.getBuyNum());

        sb.append("&");
        sb.append("orderExt=");
        sb.append(orderExt);

        sb.append("&");
        sb.append("productID=");
        sb.append(params.getProductId());

        sb.append("&");
        sb.append("productName=");
        sb.append(params.getProductName());

        sb.append("&");
        sb.append("productDesc=");
        sb.append(params.getProductDesc());

        sb.append("&");
        sb.append("roleID=");
        sb.append(params.getRoleId());

        sb.append("&");
        sb.append("roleName=");
        sb.append(params.getRoleName());

        sb.append("&");
        sb.append("serverID=");
        sb.append(params.getServerId());

        sb.append("&");
        sb.append("serverName=");
        sb.append(params.getServerName());

        sb.append("&");
        sb.append("userID=");
        sb.append(token.getUserID());
        sb.append(FDSDK.getInstance().getAppKey());

        String sign = EncryptUtils.md5(sb.toString()).toLowerCase();

        Log.d("FDSDK", "The getOrderID sign is " + sign);

        return sign;
    }

    public static FDOrder getOrder(String url,PayParams params, String orderExt) {
        FDOrder order = null;
        try {
            UToken token = FDSDK.getInstance().getUToken();
            // Without a logged-in user there is no userID to send or sign, so no request is made.
            if (token == null) {
                Log.e("FDSDK", "The user now not logined. the token is null");
                return null;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("appID", "" + FDSDK.getInstance().getAppID());
            map.put("channelID", "" + FDSDK.getInstance().getCurrChannel());
            map.put("userID", "" + token.getUserID());
            map.put("productID", params.getProductId());
            map.put("productName", params.getProductName());
            map.put("productDesc", params.getProductDesc());
            map.put("money", "" + params.getPrice() * params.getBuyNum());
            map.put("roleID", "" + params.getRoleId());
            map.put("roleName",params.getRoleName());
            map.put("serverID",params.getServerId());
            map.put("serverName",params.getServerName());
            map.put("extension",params.getExtension());

            if(orderExt != null){
                map.put("orderExt",orderExt);
            }

            String sign = generateSign(token,params,orderExt);

            map.put("sign", sign);
            String result = FDHttpUtils.httpPost(url, map);
            Log.d("FDSDK", "The order result is " + result);
            order = parseOrderResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Expects a JSON object whose errorCode is 0 on success and whose data object holds orderID,
     * extension and an integer payWay. A nonzero errorCode is logged and gives null. Non-JSON text
     * or a missing key throws inside the try, which also gives null.
     */
    private static FDOrder parseOrderResult(String result) {
        FDOrder order = null;
        try {

            JSONObject jsonObject = new JSONObject(result);

            int errorCode = jsonObject.getInt("errorCode");
            if (errorCode != 0) {
                Log.d("FDSDK", "get order failed. the state is " + errorCode);
            } else {
                JSONObject data = jsonObject.getJSONObject("data");

                order = new FDOrder(
                        data.getString("orderID"),
                        data.getString("extension"),
                        data.getInt("payWay")
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

}

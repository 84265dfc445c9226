/*
 * Blocking form POST, called from worker threads such as the one in FDSDK.auth. It never throws:
 * every failure returns null, so callers test a single value.
 */
package com.bridevan.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class FDHttpUtils {

    /**
     * Posts the map form-encoded and returns the answer's body, or null when the request fails or
     * the server does not answer 200.
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs follow the map's iteration order, which for a HashMap is unspecified;
            // FDSDK.verify builds its signature separately, so that order does not matter there.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append("&");
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=");
                // String.valueOf turns a null value into the text "null" instead of throwing.
                form.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 seconds each for connecting and for reading, so an unreachable server ends in the
            // catch instead of hanging the thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any code other than 200, including other 2xx codes, returns null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream; the > 0 test also stops on a 0-byte read.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("FDSDK", "http post failed: " + url, e);
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

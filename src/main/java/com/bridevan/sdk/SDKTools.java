/*
 * Static helpers: one checks whether a network is connected, the other reads manifest meta-data
 * through CommonBaseActivity.
 */
package com.bridevan.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanbevex.lylx.CommonBaseActivity;

public class SDKTools {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give null here, and so false. A
        // network that exists but is still connecting also gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The application's meta-data value as text, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        return CommonBaseActivity.getManifestMeta(context, key);
    }
}

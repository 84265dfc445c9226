// Stand-in for the SwiftPass pay plugin, a billing service that is not rebuilt here: it pays
// nothing. On a device its answer comes back through the calling activity's onActivityResult.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.d("SwiftPass", "unifiedH5Pay: nothing is paid here");
    }
}

// Stand-in for the UnionPay pay control, which is not installed here: startPay returns -1.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }

    public static void installUPPayPlugin(Context context) {
    }
}

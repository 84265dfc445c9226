// Stand-in for the Alipay client, a billing service that is not rebuilt here: pay answers unpaid
// (resultStatus 6001), unless a test's own call to answerNext set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String nextAnswer;

    public PayTask(Activity activity) {
    }

    public static void answerNext(String result) {
        nextAnswer = result;
    }

    /**
     * Ignores both arguments, unlike Alipay's client.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String result = nextAnswer;
        nextAnswer = null;
        return result != null ? result : "resultStatus={6001};memo={Alipay is not available here: nothing was paid};result={}";
    }
}

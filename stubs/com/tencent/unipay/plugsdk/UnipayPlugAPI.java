// Stand-in for Tencent Unipay, a billing service that is not rebuilt here: no payment can be made,
// so LaunchPay answers unpaid, unless a test's own call to answerNext set the next answer.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.unipay.request.UnipayGameRequest;

public class UnipayPlugAPI {

    private static UnipayResponse nextAnswer;

    public UnipayPlugAPI(Context context) {
    }

    public static void answerNext(UnipayResponse response) {
        nextAnswer = response;
    }

    public void setEnv(String env) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callback) {
        UnipayResponse response = nextAnswer;
        nextAnswer = null;
        if (response == null) {
            response = new UnipayResponse();
            response.resultCode = -1;
            response.resultMsg = "Unipay is not available here: nothing was paid";
        }
        try {
            callback.UnipayCallBack(response);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}

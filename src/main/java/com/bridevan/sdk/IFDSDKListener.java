package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * What the framework reports to the game and to the channel code.
 */
public interface IFDSDKListener {

    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout();

    /**
     * FDSDK calls this on the main thread after each login or switch check. A failed check gives a
     * failed token, never null.
     */
    void onAuthResult(UToken authResult);

    void onPayResult(PayResult result);
}

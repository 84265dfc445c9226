/*
 * Adapts the FDSDK user interface to YybSDK: the constructor initializes the SDK with the
 * framework's params, login() shows the platform-choice overlay, and loginCustom logs in directly.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

public class YybUser extends FDUserAdapter {

    /**
     * isSupportMethod reads this list, which does not include loginCustom.
     */
    private String[] supportedMethods = {
            "login",
            "logout"
    };

    private Activity context;

    public YybUser(Activity activity) {
        this.context = activity;
        YybSDK.getInstance().initSDK(this.context, FDSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        YybSDK.getInstance().changeLogin(this.context);
    }

    @Override
    public void loginCustom(String loginType) {
        // Any value other than exactly "QQ", including null, selects WeChat.
        boolean useQQ = "QQ".equals(loginType);
        YybSDK.getInstance().login(this.context,useQQ);
    }

    @Override
    public void logout() {
        YybSDK.getInstance().logout();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

}

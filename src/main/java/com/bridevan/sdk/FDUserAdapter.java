package com.bridevan.sdk;

/**
 * Base of a channel's user plugin: every call does nothing and no method is supported until the
 * channel overrides it.
 */
public abstract class FDUserAdapter {

    public void login() {
    }

    public void loginCustom(String loginType) {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    /**
     * Returns false by default, so FDUser.isSupport reports every method as unsupported until a
     * channel overrides it.
     */
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}

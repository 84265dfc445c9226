package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.FDUserAdapter;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.YybUser;

/**
 * Hands the game's user calls to the channel's user plugin.
 */
public class FDUser {

    private static FDUser instance;

    private FDUserAdapter userPlugin;

    private FDUser() {

    }

    public static FDUser getInstance() {
        if (instance == null) {
            instance = new FDUser();
        }
        return instance;
    }

    /**
     * Creates the channel's plugin for the activity that FDSDK was started with.
     */
    public void init() {
        // Runs from FDSDK.init after the context is set. Every other method needs it to have run,
        // since userPlugin starts null.
        userPlugin = new YybUser(FDSDK.getInstance().getContext());
    }

    public boolean isSupport(String method) {
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        userPlugin.login();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitExtraData(UserExtraData extraData) {
        userPlugin.submitExtraData(extraData);
    }
}

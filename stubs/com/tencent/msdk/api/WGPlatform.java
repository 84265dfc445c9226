// Stand-in for Tencent MSDK, the QQ/WeChat sign-in service, which is not rebuilt here: there is no
// QQ or WeChat app, so WGLogin signs in at once on the asked platform, with an open_id made from
// the platform and its app id, and reports it to the observer. It keeps the last sign-in as the
// login record. An intent with the int extra "wakeup_flag" stands for a platform app's wake-up.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.consts.EPlatform;

public class WGPlatform {

    private static MsdkBaseInfo baseInfo;
    private static WGPlatformObserver observer;
    private static LoginRet record;
    private static EPlatform lastPlatform = EPlatform.ePlatform_None;

    public static void Initialized(Activity activity, MsdkBaseInfo info) {
        baseInfo = info;
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    public static void WGSetPermission(int permissions) {
    }

    public static boolean wakeUpFromHall(Intent intent) {
        return false;
    }

    public static void handleCallback(Intent intent) {
        if (intent != null && intent.hasExtra("wakeup_flag")) {
            WakeupRet ret = new WakeupRet();
            ret.flag = intent.getIntExtra("wakeup_flag", 0);
            observer.OnWakeupNotify(ret);
        }
    }

    /**
     * ePlatform_None signs in again on the last platform.
     */
    public static void WGLogin(EPlatform platform) {
        if (platform == EPlatform.ePlatform_None) {
            platform = lastPlatform;
        }
        lastPlatform = platform;
        String appId = platform == EPlatform.ePlatform_QQ ? baseInfo.qqAppId : baseInfo.wxAppId;
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = "p" + platform.val() + "_" + appId;
        ret.pf = "pf_" + platform.val();
        ret.pf_key = "pfkey_" + ret.open_id;
        ret.token.add(new TokenRet(1, "access_" + ret.open_id + "_" + System.nanoTime()));
        ret.token.add(new TokenRet(2, "pay_" + ret.open_id + "_" + System.nanoTime()));
        record = ret;
        observer.OnLoginNotify(ret);
    }

    /**
     * Fills in the last sign-in, or flag 1 when there is none.
     */
    public static void WGGetLoginRecord(LoginRet ret) {
        if (record == null) {
            ret.flag = 1;
            return;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token.addAll(record.token);
    }

    public static void WGLogout() {
        record = null;
    }

    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        if (record == null) {
            return false;
        }
        observer.OnLoginNotify(record);
        return true;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onRestart() {
    }

    public static void onDestory(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

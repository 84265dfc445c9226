// Stand-in for Tencent MSDK's observer of sign-in and wake-up notices.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet loginRet);

    void OnRelationNotify(RelationRet relationRet);

    void OnWakeupNotify(WakeupRet ret);

    String OnCrashExtMessageNotify();
}

// Stand-in for Tencent MSDK's wake-up notice from a platform app.
package com.tencent.msdk.api;

public class WakeupRet {
    public int flag;
}

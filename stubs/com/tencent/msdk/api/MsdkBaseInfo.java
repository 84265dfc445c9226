// Stand-in for Tencent MSDK's app settings (sign-in service, not rebuilt here).
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String msdkKey;
    public String offerId;
}

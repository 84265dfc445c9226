// Stand-in for Tencent Unipay's game-coin pay request.
package com.tencent.unipay.request;

public class UnipayGameRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public String acctType;
    public boolean isCanChange;
    public String saveValue;
}

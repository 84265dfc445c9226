// Stand-in for Tencent Unipay's pay answer; resultCode 0 is paid.
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
    public int resultCode;
    public String resultMsg;
}

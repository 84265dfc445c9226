// Stand-in for Tencent MSDK's token: type 1 is the access token, type 2 the pay token.
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;

    public TokenRet(int type, String value) {
        this.type = type;
        this.value = value;
    }
}

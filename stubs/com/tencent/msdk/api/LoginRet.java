// Stand-in for Tencent MSDK's sign-in result; flag 0 is a valid sign-in.
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public Vector<TokenRet> token = new Vector<TokenRet>();

    public String getAccessToken() {
        for (TokenRet t : token) {
            if (t.type == 1) {
                return t.value;
            }
        }
        return null;
    }
}

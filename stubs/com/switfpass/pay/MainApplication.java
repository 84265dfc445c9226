// Stand-in for the SwiftPass pay plugin's constants.
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wap";
}

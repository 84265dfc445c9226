package com.ixviza.sdk;

// 错误代码
public final class ErrorCode {
    // 请求成功
    public static int SUCCESS = 0;

    // 请求参数不合法
    public static int PARAM_INVILD = 1;

    // 签名错误
    public static int SIGN_ERROR = 2;

    // 接口不存在
    public static int METHOD_NOT_EXIST = 3;

    // 系统错误(系统内部异常)
    public static int SYSTEM_ERROR = 4;

    // 用户帐号不存在(当用户未登录时，调用获取用户信息接口会返回该错误)
    public static int ACCOUNT_NOT_EXIST = 5;

    // 手机号没有绑定(选择支付方式时，判断该错误可去引导用户绑定手机号)
    public static int NOT_BIND_MOBILE = 6;

    // HTTP请求方式错误(接口要求用POST方式，使用了GET方式请求时会返回该错误)
    public static int HTTP_METHOD_ERROR = 7;
    
    // session过期
    public static int SESSION_TIMEOUT = 8;
}

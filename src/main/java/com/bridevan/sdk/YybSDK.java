/*
 * Loads configuration from SDKParams, initializes the MSDK login, Unipay and IxvizaSdk plugins,
 * forwards host activity lifecycle events to WGPlatform, and reports init, login and payment
 * outcomes back through FDSDK callbacks. initSDK must run first, because login and pay check the
 * state machine it moves to StateInited. Login results arrive asynchronously through the
 * WGPlatformObserver into onLogin, which stores openId, tokens, pf and platform. payWithYyb later
 * reads those fields to build the Unipay request and the order-extension string posted to
 * finishOrderUrl. The vmLogin overlay offers QQ and WeChat buttons and is removed once FDSDK
 * reports a successful auth.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bridevan.sdk.verify.UToken;
import com.bridevan.task.PayBackResult;
import com.bridevan.task.PayResultTask;
import com.ixviza.sdk.ErrorCode;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.InitParam;
import com.ixviza.sdk.PayCallback;
import com.ixviza.sdk.PayParam;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between the FDSDK framework and the Tencent MSDK login, Unipay payment and
 * IxvizaSdk payment plugins; holds the session fields that login fills and payment reads.
 */
public class YybSDK {

    /**
     * Pixel gap between the bottom of the login overlay and the bottom of the screen, read from
     * the "height" param and subtracted when changeLogin computes topMargin.
     */
    private int Height;
    private String msdkKey;
    private String wxAppID;
    private String qqAppID;
    private String qqAppKey;
    private String domain;
    private String offerID;
    /**
     * Endpoint handed to PayResultTask after a successful Unipay payment, together with the order
     * ID and getOrderExtension().
     */
    private String finishOrderUrl;
    /**
     * Set in onLogin to the same value as openKey, and used as the Unipay openKey for WeChat
     * logins.
     */
    private String accessToken;

    /**
     * These session fields are filled only by onLogin on flag 0 or 2005 and stay null until then;
     * payWithYyb and getOrderExtension read them.
     */
    private String openId;
    private String openKey;
    /**
     * Value of the first login token with type 2, used as the Unipay openKey for QQ; it is only
     * ever assigned inside that loop, so a later login without such a token leaves the old value.
     */
    private String payToken;
    private String pf;
    private String pfKey;
    /**
     * Platform last requested through login(); it decides the Unipay session fields and which
     * platform the -2 retry in onLogin relaunches.
     */
    private boolean isQQ;
    private int platform;
    private UnipayPlugAPI unipayAPI;

    private String gameID;
    private String appKey;
    private String channelID;
    private String cpID;
    private String ixvizaUrl;
    /**
     * Multiplier that payWithYyb applies with a following division by 10 to price times quantity.
     */
    private int Ratio;

    /**
     * Created lazily on the first getInstance call.
     */
    private static YybSDK instance;

    private YybSDK() {

    }

    public static YybSDK getInstance() {
        if (instance == null) {
            instance = new YybSDK();
        }
        return instance;
    }

    /**
     * Declaration order matters, because isInited and login compare ordinals, so every state from
     * StateInited onward counts as initialized.
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    private SDKState state = SDKState.StateDefault;

    /**
     * Copies every config key into fields; it must run before initSDK(Activity), which reads them
     * and calls equals on domain.
     */
    private void parseSDKParams(SDKParams params) {
        offerID = params.getString("OfferID");
        qqAppID = params.getString("QQAppID");
        qqAppKey = params.getString("QQAppKey");
        wxAppID = params.getString("WXAppID");
        msdkKey = params.getString("MsdkKey");
        domain = params.getString("Domain");
        finishOrderUrl = params.getString("FinishOrderUrl");

        gameID = params.getString("GameID");
        appKey = params.getString("AppKey");
        cpID = params.getString("CPID");
        channelID = params.getString("ChannelID");
        ixvizaUrl = params.getString("IxvizaUrl");

        Height = params.getInt("height");
        Ratio = params.getInt("ratio");
    }


    /**
     * Entry point used by YybUser: loads the configuration, then runs the full initialization.
     */
    public void initSDK(final Activity context, SDKParams params) {
        parseSDKParams(params);
        initSDK(context);
    }

    /**
     * Returns early only while state is StateIniting.
     */
    public void initSDK(final Activity context) {
        if (state == SDKState.StateIniting)
            return;

        state = SDKState.StateIniting;

        // Lifecycle events reach WGPlatform only after initialization, and the overlay is hidden
        // on pause and shown again on resume.
        FDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onResume() {
                Log.d("FDSDK", "onResume");
                if (isInited()) {
                    WGPlatform.onResume();
                }
                if (vmLogin != null) {
                    vmLogin.setVisibility(View.VISIBLE);
                }
            }

            public void onStop() {
                Log.d("FDSDK", "onStop");
                if (isInited()) {
                    WGPlatform.onStop();
                }
            }

            public void onPause() {
                Log.d("FDSDK", "onPause");
                if (isInited()) {
                    WGPlatform.onPause();
                }
                if (vmLogin != null) {
                    vmLogin.setVisibility(View.INVISIBLE);
                }
            }

            public void onRestart() {
                Log.d("FDSDK", "onRestart");
                if (isInited()) {
                    WGPlatform.onRestart();
                }
            }

            // A new intent is either a wake-up from the platform hall or is passed on to
            // handleCallback, mirroring the launch-intent check at the end of initialization.
            public void onNewIntent(Intent data) {
                Log.d("FDSDK", "onNewIntent");
                if (isInited()) {
                    if(WGPlatform.wakeUpFromHall(data)) {
                        Logger.d("LoginPlatform is Hall");
                    } else {
                        Logger.d("LoginPlatform is not Hall");
                        WGPlatform.handleCallback(data);
                    }
                }
            }

            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d("FDSDK", "onActivityResult");
                if (isInited()) {
                    WGPlatform.onActivityResult(requestCode, resultCode, data);
                }
            }

            public void onDestroy() {
                Log.d("FDSDK", "onDestroy");
                if (isInited()) {
                    WGPlatform.onDestory(context);
                }
            }
        });

        // Only onAuthResult does anything: on success it detaches the overlay and clears vmLogin,
        // so a later changeLogin can build a new one.
        FDSDK.getInstance().setSDKListener(new IFDSDKListener() {
            @Override
            public void onInitResult(InitResult initResult) {

            }

            @Override
            public void onLoginResult(String result) {

            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSwitchAccount(String result) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onResult(int code, String msg) {

            }

            @Override
            public void onAuthResult(UToken authResult) {
                if (authResult.isSuc() && vmLogin != null) {
                    ViewGroup vg = (ViewGroup) vmLogin.getParent();
                    if (vg != null) {
                        vg.removeView(vmLogin);
                        Log.d("FDSDK", "removeView");
                    }
                    vmLogin = null;
                }
            }

            @Override
            public void onPayResult(PayResult payResult) {

            }
        });

        // MsdkBaseInfo takes the app IDs and keys loaded by parseSDKParams; the launch intent is
        // examined right after WGPlatform.Initialized.
        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId = qqAppID;
        baseInfo.qqAppKey = qqAppKey;
        baseInfo.wxAppId = wxAppID;
        baseInfo.msdkKey = msdkKey;
        baseInfo.offerId = offerID;

        WGPlatform.Initialized(context, baseInfo);
        if(WGPlatform.wakeUpFromHall(context.getIntent())) {
            Logger.d("LoginPlatform is Hall");
        } else {
            Logger.d("LoginPlatform is not Hall");
            WGPlatform.handleCallback(context.getIntent());
        }
        WGPlatform.WGSetPermission(16777215);
        // Every login notification, including those that follow WGLogin calls in login(), is
        // routed into onLogin with the activity captured here.
        WGPlatform.WGSetObserver(new WGPlatformObserver() {

            @Override
            public String OnCrashExtMessageNotify() {
                return null;
            }

            @Override
            public void OnLoginNotify(LoginRet loginRet) {
                onLogin(context, loginRet);
            }

            @Override
            public void OnRelationNotify(RelationRet relationRet) {
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                // Only wake-up flag 3003 is handled, by calling WGSwitchUser(true); all other
                // flags are ignored.
                switch (ret.flag) {
                    case 3003:
                        WGPlatform.WGSwitchUser(true);
                        break;
                }
            }
        });

        // domain selects the Unipay environment; the value "test" also turns on Unipay logging and
        // IxvizaSdk debug mode.
        unipayAPI = new UnipayPlugAPI(context);
        unipayAPI.setEnv(domain);
        unipayAPI.setLogEnable(domain.equals("test"));

        InitParam param = new InitParam();
        param.gameId = gameID;
        param.appKey = appKey;
        param.channelId = channelID;
        param.cpId = cpID;
        param.serverUrl = ixvizaUrl;
        param.isDebug = (domain.equals("test"));

        IxvizaSdk.getInstance().init(context, param);

        // State becomes StateInited synchronously, before any login result, and FDSDK is then
        // notified with code 1 and an InitResult.
        state = SDKState.StateInited;

        FDSDK.getInstance().onResult(1, "yyb inited success.");
        InitResult result = new InitResult(false);
        FDSDK.getInstance().onInitResult(result);
    }

    /**
     * Non-null while an overlay exists, which makes changeLogin return without adding a second
     * one.
     */
    View vmLogin = null;
    /**
     * Set by login() when it is called before initialization has finished.
     */
    private boolean loginAfterInit = false;

    /**
     * Inflates the yyb_login layout, positions it from the display size and Height, adds it over
     * the activity content, and wires the QQ and WeChat buttons to login(true) and login(false).
     */
    public void changeLogin(final Activity context) {
        if (vmLogin != null) {
            Log.d("FDSDK", "vmLogin not null");
            return;
        }

        // The layout and both button ids are looked up by name, so they must exist as resources
        // under the app's package name.
        int id = context.getResources().getIdentifier("yyb_login", "layout", context.getPackageName());
        vmLogin = context.getLayoutInflater().inflate(id, null);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // measure(0, 0) is UNSPECIFIED in both axes, giving the natural size needed for the
        // margins before layout. With top|left gravity the margins act as absolute offsets.
        vmLogin.measure(0, 0);
        fl.gravity = Gravity.TOP | Gravity.LEFT;
        Display dw = context.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        dw.getSize(outSize);
        fl.leftMargin = (outSize.x - vmLogin.getMeasuredWidth()) / 2 + vmLogin.getWidth();
        // For example, on a 1080x1920 display with a measured height of 200 and Height 100,
        // topMargin is 1920 - 200 - 100 = 1620.
        fl.topMargin = outSize.y - vmLogin.getMeasuredHeight() - Height;

        Log.d("xy", String.format("%d,%d,%d,%d,%d,%d", fl.leftMargin, fl.topMargin, outSize.x, outSize.y, vmLogin.getMeasuredWidth(), vmLogin.getMeasuredHeight()));

        context.addContentView(vmLogin, fl);

        final View btnQQ = vmLogin.findViewById(context.getResources().getIdentifier("btn_qq", "id", context.getPackageName()));
        final View btnWX = vmLogin.findViewById(context.getResources().getIdentifier("btn_wx", "id", context.getPackageName()));

        // The click listeners are attached in a Runnable posted to the view, so they are installed
        // after addContentView has queued the view.
        vmLogin.post(new Runnable() {
            @Override
            public void run() {
                btnQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YybSDK.getInstance().login(context, true);
                    }
                });
                btnWX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YybSDK.getInstance().login(context, false);
                    }
                });
            }
        });
    }

    /**
     * Before initialization it only records the request in loginAfterInit, and without network it
     * reports code 0; otherwise it reuses a stored login record when that record matches the
     * requested platform, or logs out and starts a fresh login, with the result arriving through
     * onLogin.
     */
    public void login(final Activity context, boolean isQQ) {
        this.isQQ = isQQ;
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            loginAfterInit = true;
            return;
        }

        if (!SDKTools.isNetworkAvailable(context)) {
            FDSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        state = SDKState.StateLogin;

        // WGGetLoginRecord fills ret with the cached login; flag 0 is the same value that onLogin
        // treats as success.
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);

        // Requesting QQ while the stored record is WeChat, or the reverse, logs out first, so the
        // new WGLogin does not reuse the other platform's session.
        if (ret.flag == 0) {

            if (isQQ) {
                if (ret.platform == EPlatform.ePlatform_QQ.val()) {
                    onLogin(context, ret);
                } else {
                    WGPlatform.WGLogout();
                    WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                }
            } else {
                if (ret.platform == EPlatform.ePlatform_Weixin.val()) {
                    onLogin(context, ret);
                } else {
                    WGPlatform.WGLogout();
                    WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                }
            }

        } else if (ret.flag == 5001 || ret.flag == 2007) {

            // For flags 5001 and 2007, login is started with ePlatform_None instead of the
            // requested platform.
            WGPlatform.WGLogin(EPlatform.ePlatform_None);
        } else {

            // Any other flag clears the old session and starts a login on the requested platform.
            WGPlatform.WGLogout();
            if (isQQ) {
                WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
            } else {
                WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
            }
        }

    }

    /**
     * Dropping back to StateInited means the next successful login is reported through
     * onLoginResult rather than as an account switch.
     */
    public void logout() {
        WGPlatform.WGLogout();
        state = SDKState.StateInited;
        FDSDK.getInstance().onLogout();
    }

    /**
     * Query string of the session fields; any field that onLogin never set is rendered as the text
     * "null" by string concatenation.
     */
    public String getOrderExtension() {
        return "platform=" + platform + "&openid=" + openId + "&openkey=" + openKey + "&pf=" + pf + "&pfkey=" + pfKey + "&pay_token=" + payToken + "&accessToken=" + accessToken;
    }

    /**
     * The route comes from getPayWay or, when that is 0, from the payWay key of the extension
     * JSON; 2 goes to IxvizaSdk. Otherwise the extension's payStatus decides, and only 1 launches
     * Unipay, while 0, 2 and 3 just log and any other value does nothing.
     */
    public void pay(final Activity context, final PayParams params) {
        if (!isInited()) {
            FDSDK.getInstance().onResult(2, "The sdk is not inited.");
            return;
        }

        if (!SDKTools.isNetworkAvailable(context)) {
            FDSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        int payWay = params.getPayWay();
        if (payWay == 0) {
            // A JSON parse failure or a missing key leaves payWay at 0, which falls through to the
            // payStatus branch.
            try {
                JSONObject json = new JSONObject(params.getExtension());
                payWay = json.getInt("payWay");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (payWay == 2) {
            //2代表使用火舞支付
            payWithIxviza(context, params);
            return;
        }
        int payStatus = 0;
        // If payStatus cannot be read, it stays 0 and no payment is launched.
        try {
            JSONObject json = new JSONObject(params.getExtension());
            payStatus = json.getInt("payStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (payStatus == 0) {
            //0代表支付成功
            Log.d("FDSDK", "支付成功");
        } else if (payStatus == 1) {
            //1代表拉起支付
            Log.d("FDSDK", "拉起支付");
            payWithYyb(context, params);
        } else if (payStatus == 2) {
            //2代表拉起支付失败
            Log.d("FDSDK", "拉起支付失败");
        } else if (payStatus == 3) {
            //3代表查询余额失败
            Log.d("FDSDK", "查询余额失败");
        }
    }

    /**
     * True for StateInited, StateLogin and StateLogined.
     */
    public boolean isInited() {
        return (state.ordinal() >= SDKState.StateInited.ordinal());
    }

    /**
     * Handles both observer notifications and matching cached records from login(). Flags 0 and
     * 2005 store the session and report code 4; the other listed flags report code 5 with a
     * message, some of them also show a toast, and unlisted flags are ignored.
     */
    private void onLogin(final Activity context, LoginRet loginRet) {
        switch (loginRet.flag) {

            case 0:
            case 2005: {
                openId = loginRet.open_id;
                openKey = loginRet.getAccessToken();
                pf = loginRet.pf;
                pfKey = loginRet.pf_key;
                platform = loginRet.platform;
                accessToken = loginRet.getAccessToken();

                // Stops at the first token with type 2.
                for (int i = 0; i < loginRet.token.size(); i++) {
                    TokenRet token = loginRet.token.get(i);
                    if (token.type == 2) {
                        payToken = token.value;
                        break;
                    }
                }
                // Unlike getOrderExtension, this result string leaves out pf, pfKey and payToken.
                String result = "platform=" + platform + "&openid=" + openId + "&openkey=" + openKey + "&accessToken=" + accessToken;
                FDSDK.getInstance().onResult(4, result);
                // A second successful login while already StateLogined is reported as an account
                // switch; otherwise it completes the first login.
                if (state == SDKState.StateLogined) {
                    FDSDK.getInstance().onSwitchAccount(result);
                } else {
                    state = SDKState.StateLogined;
                    FDSDK.getInstance().onLoginResult(result);
                }
            }

            break;
            case 1001:

                // Shows the overlay again after a cancellation so the user can pick a platform.
                if (vmLogin != null) {
                    vmLogin.setVisibility(View.VISIBLE);
                }
                FDSDK.getInstance().onResult(5, "用户取消授权");
                Toast.makeText(context, "用户取消授权", Toast.LENGTH_SHORT).show();
                break;
            case 1002:

                FDSDK.getInstance().onResult(5, "登录失败");
                break;
            case 1003:

                FDSDK.getInstance().onResult(5, "登录失败");
                break;
            case 1004:

                FDSDK.getInstance().onResult(5, "QQ未安装");
                Toast.makeText(context, "QQ未安装", Toast.LENGTH_SHORT).show();
                break;
            case 2000:

                FDSDK.getInstance().onResult(5, "微信未安装");
                Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();
                break;
            case 2002:

                Log.d("FDSDK", "WEIXIN");
                FDSDK.getInstance().onResult(5, "用户取消授权");
                Toast.makeText(context, "用户取消授权", Toast.LENGTH_SHORT).show();
                break;
            case 2003:

                FDSDK.getInstance().onResult(5, "用户拒绝微信授权逻辑");
                Toast.makeText(context, "用户拒绝微信授权", Toast.LENGTH_SHORT).show();
                break;
            case 2004:

                FDSDK.getInstance().onResult(5, "登录失败");
                break;
            // Repeats the login on the platform stored in isQQ, so the same platform the user
            // requested is tried again.
            case -2:
                // 重新拉起当前平台的登录
                if (isQQ) {
                    WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                } else {
                    WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                }
                break;
            case -3:

                FDSDK.getInstance().onResult(5, "不是白名单账号");
                break;
        }

    }

    /**
     * QQ sessions use payToken and WeChat sessions use accessToken as openKey. On success it
     * reports code 10 and onPayResult, then PayResultTask sends the order ID and
     * getOrderExtension() to finishOrderUrl; on failure it reports code 11.
     */
    private void payWithYyb(final Activity context, final PayParams params) {
        UnipayGameRequest request = new UnipayGameRequest();
        request.offerId = offerID;
        request.openId = openId;
        if (isQQ) {
            request.sessionId = "openid";
            request.sessionType = "kp_actoken";
            request.openKey = payToken;
        } else {
            request.sessionId = "hy_gameid";
            request.sessionType = "wc_actoken";
            request.openKey = accessToken;
        }
        request.zoneId = "1";
        request.pf = pf;
        request.pfKey = pfKey;
        request.acctType = "common";
        request.isCanChange = false;
        // For example, price 6, buyNum 2 and Ratio 10 give 6 * 2 * 10 / 10 = 12.
        request.saveValue = String.valueOf(params.getPrice() * params.getBuyNum() * Ratio / 10);
        // UnipayNeedLogin only reports code 11 and does not start a login.
        unipayAPI.LaunchPay(request, new IUnipayServiceCallBackPro.Stub() {
            @Override
            public void UnipayNeedLogin() throws RemoteException {
                FDSDK.getInstance().onResult(11, "用户未登录");
            }

            @Override
            public void UnipayCallBack(UnipayResponse unipayResponse) throws RemoteException {
                if (unipayResponse.resultCode == 0) {
                    FDSDK.getInstance().onResult(10, unipayResponse.resultMsg);

                    PayResult pr = new PayResult();
                    pr.setProductID(params.getProductId());
                    pr.setProductName(params.getProductName());
                    pr.setExtension(params.getExtension());
                    FDSDK.getInstance().onPayResult(pr);

                    String ext = getOrderExtension();
                    Log.d("YYB", "SUCCESS");
                    PayResultTask payTask = new PayResultTask(finishOrderUrl, ext);
                    PayBackResult payParams = new PayBackResult();
                    payParams.setOrderID(params.getOrderID());
                    payTask.execute(payParams);
                } else {
                    FDSDK.getInstance().onResult(11, unipayResponse.resultMsg);
                }
            }
        });
    }


    /**
     * Maps PayParams onto an IxvizaSdk PayParam; the callback reports code 10 and onPayResult on
     * ErrorCode.SUCCESS, otherwise code 11, and this route sends no finish-order request.
     */
    private void payWithIxviza(final Activity context, final PayParams params) {
        PayParam param = new PayParam();
        param.subject = params.getProductName();
        // For example, price 600 and buyNum 2 give 600 * 2 / 100 = 12.
        param.amount = params.getPrice() * params.getBuyNum() / 100;
        param.cpOrderNo = params.getOrderID();
        param.roleId = params.getRoleId();
        param.roleName = params.getRoleName();
        param.serverId = params.getServerId();
        param.customInfo = params.getExtension();
        param.callback = new PayCallback() {
            @Override
            public void onResult(int errorCode) {
                if (errorCode == ErrorCode.SUCCESS) {
                    FDSDK.getInstance().onResult(10, "支付成功");
                    PayResult pr = new PayResult();
                    pr.setProductID(params.getProductId());
                    pr.setProductName(params.getProductName());
                    pr.setExtension(params.getExtension());
                    FDSDK.getInstance().onPayResult(pr);
                } else {
                    FDSDK.getInstance().onResult(11, "支付失败");
                }
            }
        };

        IxvizaSdk.getInstance().pay(param);
    }
}

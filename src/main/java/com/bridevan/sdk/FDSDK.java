/*
 * Central hub of the channel framework: init reads the settings file from assets into SDKParams
 * and then has FDUser build the channel's user plugin, which reads the activity stored just
 * before. Results coming from channel code are handed to every listener in registration order.
 * Login and account-switch results also start a server check on a worker thread, and its token is
 * stored and reported on the main thread. Activity lifecycle calls are forwarded to every
 * registered callback in the same way.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;
import com.bridevan.sdk.verify.UToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The framework's singleton: holds the settings and the login token, hands every result to all
 * registered listeners and every lifecycle call to all registered activity callbacks.
 */
public class FDSDK {

    /**
     * Read once by init from the app's assets, decoded as UTF-8.
     */
    private static final String CONFIG_FILE = "fdsdk_config.properties";

    /**
     * Created on the first getInstance call and never reset.
     */
    private static FDSDK instance;

    /**
     * Null until init runs; FDUser.init reads it through getContext to build the channel plugin.
     */
    private Activity context;
    /**
     * Null until init, so the config getters below throw NullPointerException if called earlier.
     */
    private SDKParams sdkParams;
    /**
     * Written only inside the runnable that auth posts to the main thread.
     */
    private UToken tokenData;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are never removed, and duplicates are kept.
     */
    private List<IFDSDKListener> listeners = new ArrayList<IFDSDKListener>();
    private List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

    private FDSDK() {

    }

    public static FDSDK getInstance() {
        if (instance == null) {
            instance = new FDSDK();
        }
        return instance;
    }

    /**
     * Appends rather than replaces: a listener registered twice receives every event twice.
     */
    public void setSDKListener(IFDSDKListener listener) {
        listeners.add(listener);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    /**
     * Reads the settings from assets, then creates the channel's user plugin, which starts the
     * channel SDK.
     */
    public void init(Activity activity) {
        // Must come before FDUser.init on the last line, because the plugin is built from
        // getContext().
        this.context = activity;
        Properties configs = new Properties();
        // If the file is missing or unreadable, the error is logged and configs stays empty, so
        // init goes on with getInt giving 0 and getString giving null.
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            configs.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            Log.e("FDSDK", "The config file " + CONFIG_FILE + " can not be read", e);
        }
        this.sdkParams = new SDKParams(configs);
        // Runs after sdkParams is set, so the plugin can already read settings.
        FDUser.getInstance().init();
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * 0 when FD_AppID is missing or not a number, as SDKParams.getInt does.
     */
    public int getAppID() {
        return sdkParams.getInt("FD_AppID");
    }

    public String getAppKey() {
        return sdkParams.getString("FD_AppKey");
    }

    public int getCurrChannel() {
        return sdkParams.getInt("FD_Channel");
    }

    public String getOrientation() {
        return sdkParams.getString("FD_Orientation");
    }

    public String getOrderURL() {
        return sdkParams.getString("FD_OrderUrl");
    }

    /**
     * The token of the last login check; null before any check has ended.
     */
    public UToken getUToken() {
        return tokenData;
    }

    /**
     * Returns at once; the runnable runs on a later turn of the main loop.
     */
    public void runOnMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        for (IFDSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onInitResult(InitResult result) {
        for (IFDSDKListener listener : listeners) {
            listener.onInitResult(result);
        }
    }

    /**
     * Listeners get the raw channel string first; onAuthResult comes later, once the worker
     * thread's check ends.
     */
    public void onLoginResult(String result) {
        for (IFDSDKListener listener : listeners) {
            listener.onLoginResult(result);
        }
        auth(result);
    }

    public void onSwitchAccount(String result) {
        for (IFDSDKListener listener : listeners) {
            listener.onSwitchAccount(result);
        }
        auth(result);
    }

    public void onLogout() {
        for (IFDSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void onPayResult(PayResult result) {
        for (IFDSDKListener listener : listeners) {
            listener.onPayResult(result);
        }
    }

    /**
     * Checks the channel's login result with the game server off the main thread, then keeps the
     * token and reports it on the main thread.
     */
    private void auth(final String extension) {
        // One new thread per call, so two quick logins run two checks, and tokenData keeps
        // whichever result is posted last.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UToken token = verify(extension);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the listeners run, so getUToken inside onAuthResult
                        // already returns this token.
                        tokenData = token;
                        for (IFDSDKListener listener : listeners) {
                            listener.onAuthResult(token);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Expects {"errorCode":0,"data":{"userID","token"}}; any other answer, or none, is a failed
     * token.
     */
    private UToken verify(String extension) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", "" + getAppID());
            params.put("channelID", "" + getCurrChannel());
            params.put("extension", extension);
            // The key is appended with no separator. Example: appID 5, channel 3, extension
            // "platform=2" and key K give md5("appID=5&channelID=3&extension=platform=2K").
            params.put("sign", EncryptUtils.md5("appID=" + getAppID() + "&channelID=" + getCurrChannel() + "&extension=" + extension + getAppKey()));
            // httpPost gives null on failure; the JSON parse then throws, and the catch turns that
            // into a failed token.
            String result = FDHttpUtils.httpPost(sdkParams.getString("FD_AuthUrl"), params);
            Log.d("FDSDK", "The auth result is " + result);
            JSONObject json = new JSONObject(result);
            // A missing errorCode makes getInt throw, and a non-zero code falls through; either
            // way the result is a failed token.
            if (json.getInt("errorCode") == 0) {
                JSONObject data = json.getJSONObject("data");
                return new UToken(data.getString("userID"), data.getString("token"));
            }
        } catch (Exception e) {
            Log.e("FDSDK", "The auth failed", e);
        }
        // Failed token: isSuc is false and userID and token are null.
        return new UToken();
    }

    /**
     * Each forwarder below calls the callbacks in the order they were added, and does nothing when
     * none are registered.
     */
    public void onCreate() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}

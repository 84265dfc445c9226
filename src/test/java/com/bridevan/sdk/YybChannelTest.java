/*
 * Robolectric tests that launch the game activity through the Harness helpers. They check the
 * events the Recorder collects and the messages sent to Unity, returned by unity(). Cases cover
 * channel init and landscape orientation, logins from two buttons, login with no network, a failed
 * auth, logout and login again, the pay flow with a queued payment answer, paying without login,
 * finishing an unknown order, switching account on wake-up, overlay visibility on pause and
 * resume, and the MD5 output format.
 */
package com.bridevan.sdk;

import static com.lanbevex.lzsm.gzhw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.bridevan.task.PayBackResult;
import com.bridevan.task.PayResultUtils;
import com.lanbevex.lzsm.gzhw.Harness.Recorder;
import com.lanbevex.lzsm.gzhw.MainActivity;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YybChannelTest {

    /**
     * Passed unchanged to activity.Pay in both pay tests.
     */
    private static final String PAY = "1,60,6,0,role1,10,Hero,s1,Server1,0,{\"payStatus\":1}";

    /**
     * JUnit creates a new test instance per method, so each test starts with an empty Recorder.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Takes the digits between "uid=" and the next "&" in the last Unity message, so
     * "SDKManager.OnLogin: r=gzhw&uid=42&token=ab" gives "42". If nothing matches, the whole
     * message comes back unchanged.
     */
    private String uid() {
        String last = unity().get(unity().size() - 1);
        return last.replaceAll(".*uid=(\\d+)&.*", "$1");
    }

    @Test
    public void startInitsTheChannelInLandscape() throws Exception {
        MainActivity activity = launch(recorder).get();
        // The init result event must come before the init event.
        assertEquals("result 1 yyb inited success.", recorder.events.get(0));
        assertEquals("init", recorder.events.get(1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(YybSDK.getInstance().isInited());
    }

    @Test
    public void loginWithQQThenWeChatGivesEachItsOwnUser() throws Exception {
        MainActivity activity = launch(recorder).get();
        login(activity, "btn_qq");
        assertTrue(unity().get(unity().size() - 1).matches("SDKManager.OnLogin: r=gzhw&uid=\\d+&token=\\w+"));
        assertTrue(recorder.has("login platform=2&openid="));
        // After login both the overlay reference and the btn_qq view are gone.
        assertNull(YybSDK.getInstance().vmLogin);
        assertNull(view(activity, "btn_qq"));
        String qq = uid();

        login(activity, "btn_wx");
        assertTrue(recorder.has("login platform=1&openid="));
        // The second button's login must yield a uid different from the first.
        assertNotEquals(qq, uid());
    }

    @Test
    public void loginWithoutNetworkReportsItAndNothingElse() throws Exception {
        MainActivity activity = launch(recorder).get();
        // The network is removed only after launch, so init ran with a network and only the login
        // sees none.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Cleared so that only events from the click onward are compared.
        recorder.events.clear();
        activity.Login();
        waitFor(() -> view(activity, "btn_qq") != null);
        view(activity, "btn_qq").performClick();
        settle();
        // An exact list: the network error must be the only event.
        assertEquals("[result 0 The network now is unavailable]", recorder.events.toString());
        assertFalse(unity().stream().anyMatch(m -> m.contains("OnLogin")));
    }

    @Test
    public void failedAuthSendsNoLoginToTheGame() throws Exception {
        launch(recorder);
        // A bare extension, not from a real channel login, is expected to come back as a failed
        // token.
        FDSDK.getInstance().onLoginResult("platform=2");
        // auth reports from a posted runnable after its worker thread ends, so the test waits for
        // it.
        waitFor(() -> recorder.has("auth"));
        assertTrue(recorder.has("auth false null"));
        // Matches the no-argument UToken, whose isSuc is false.
        assertFalse(FDSDK.getInstance().getUToken().isSuc());
        assertFalse(unity().stream().anyMatch(m -> m.contains("OnLogin")));
    }

    @Test
    public void logoutThenLoginAgain() throws Exception {
        MainActivity activity = launch(recorder).get();
        login(activity, "btn_qq");
        YybSDK.getInstance().logout();
        assertTrue(recorder.has("logout"));
        login(activity, "btn_qq");
        // Exactly two events begin with "login ", one for each login.
        assertEquals(2, recorder.events.stream().filter(e -> e.startsWith("login ")).count());
    }

    @Test
    public void unipayUnpaidThenPaidReportsTheOrder() throws Exception {
        MainActivity activity = launch(recorder).get();
        login(activity, "btn_qq");
        activity.Pay(PAY);
        // With no payment answer queued, the first pay reports result 11 and produces no pay
        // event.
        waitFor(() -> recorder.has("result 11"));
        assertTrue(recorder.has("result 11 Unipay is not available here"));
        assertFalse(recorder.has("pay"));

        UnipayResponse paid = new UnipayResponse();
        paid.resultMsg = "paid";
        // Queues the answer for the next payment call, so the second Pay succeeds.
        UnipayPlugAPI.answerNext(paid);
        activity.Pay(PAY);
        // Waits for the channel's "success" log under tag YYB before checking the result and pay
        // events.
        waitFor(() -> ShadowLog.getLogsForTag("YYB").stream().anyMatch(l -> l.msg.equals("success")));
        assertTrue(recorder.has("result 10 paid"));
        assertTrue(recorder.has("pay 600"));
    }

    @Test
    public void payWithoutLoginGetsNoOrder() throws Exception {
        launch(recorder).get().Pay(PAY);
        waitFor(() -> recorder.has("result 11"));
        // The message is the one FDPay reports when no order comes back.
        assertTrue(recorder.has("result 11 Get order failed."));
    }

    @Test
    public void finishingAnUnknownOrderFailsAndAnUnreachableServerGivesNull() throws Exception {
        launch(recorder);
        PayBackResult order = new PayBackResult();
        order.setOrderID("nope");
        assertEquals("fail", PayResultUtils.setPayResult(FDSDK.getInstance().getSDKParams().getString("FinishOrderUrl"), order, null));
        // Nothing listens on port 1, so the call is expected to return null.
        assertNull(PayResultUtils.setPayResult("http://127.0.0.1:1/finish", order, null));
    }

    @Test
    public void wakeUpWhileLoggedInSwitchesAccount() throws Exception {
        ActivityController<MainActivity> controller = launch(recorder);
        login(controller.get(), "btn_qq");
        recorder.events.clear();
        // Delivered while logged in; this must produce a switch event rather than a new login.
        controller.newIntent(new Intent().putExtra("wakeup_flag", 3003));
        waitFor(() -> recorder.has("auth"));
        assertTrue(recorder.has("switch platform=2"));
        assertFalse(recorder.has("login"));
    }

    @Test
    public void pauseHidesTheLoginOverlayAndResumeShowsIt() throws Exception {
        ActivityController<MainActivity> controller = launch(recorder);
        controller.get().Login();
        waitFor(() -> YybSDK.getInstance().vmLogin != null);
        controller.pause();
        // Pausing must hide the overlay without removing it, so resume can show the same view.
        assertEquals(View.INVISIBLE, YybSDK.getInstance().vmLogin.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, YybSDK.getInstance().vmLogin.getVisibility());
    }

    @Test
    public void md5IsLowercaseHex() throws Exception {
        // MD5 of "abc" as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", com.bridevan.sdk.utils.EncryptUtils.md5("abc"));
    }
}

package com.lanbevex.lzsm.gzhw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.verify.UToken;
import com.lanbevex.stub.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the tests and the start command share: the stub server, a fresh start and waiting. */
public class Harness {

	/** Each FDSDK callback as text, in order, for a test's checks. */
	public static class Recorder implements IFDSDKListener {
		public final List<String> events = new ArrayList<String>();
		public void onResult(int code, String msg) { events.add("result " + code + " " + msg); }
		public void onInitResult(InitResult result) { events.add("init"); }
		public void onLoginResult(String result) { events.add("login " + result); }
		public void onSwitchAccount() { events.add("switch"); }
		public void onSwitchAccount(String result) { events.add("switch " + result); }
		public void onLogout() { events.add("logout"); }
		public void onAuthResult(UToken token) { events.add("auth " + token.isSuc() + " " + token.getUserID()); }
		public void onPayResult(PayResult result) { events.add("pay " + result.getProductID()); }
		/**
		 * A prefix match, so "result 11" matches "result 11 支付失败".
		 */
		public boolean has(String prefix) { return events.stream().anyMatch(e -> e.startsWith(prefix)); }
	}

	/** Starts the stub server and clears the singletons, which live on from one test to the next. */
	public static void reset() throws Exception {
		// The server starts once per JVM; the config path is relative to the working directory.
		StubServer.start("src/main/assets/fdsdk_config.properties");
		String[][] statics = { { "com.bridevan.sdk.FDSDK", "instance" }, { "com.bridevan.sdk.YybSDK", "instance" },
				{ "com.bridevan.sdk.plugin.FDUser", "instance" }, { "com.bridevan.sdk.plugin.FDPay", "instance" },
				{ "com.ixviza.sdk.IxvizaSdk", "_instance" }, { "com.tencent.msdk.api.WGPlatform", "record" },
				{ "com.lanbevex.lylx.PullService", "instance" } };
		for (String[] s : statics) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			// The fields must be static and not final: setting a static final field throws even
			// after setAccessible.
			f.set(null, null);
		}
	}

	/** A fresh MainActivity, created, started and resumed, with the recorder listening from the start. */
	public static ActivityController<MainActivity> launch(Recorder recorder) throws Exception {
		reset();
		// The listener is set before setup so callbacks from onCreate are recorded too.
		FDSDK.getInstance().setSDKListener(recorder);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of a 50 ms sleep, about ten seconds before failing.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The sleep lets background threads, such as HTTP requests, finish their work; idle
			// alone runs only main-looper tasks.
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Runs the main looper until nothing more is logged for half a second. */
	public static void settle() throws InterruptedException {
		int quiet = 0;
		// Five quiet rounds of 100 ms each is the half second; after 100 rounds it returns without
		// failing.
		for (int i = 0; i < 100 && quiet < 5; i++) {
			int before = ShadowLog.getLogs().size();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = ShadowLog.getLogs().size() == before ? quiet + 1 : 0;
		}
	}

	/** The messages the game received. */
	public static List<String> unity() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** Login as Unity calls it, then a tap on btn_qq or btn_wx, until the game gets OnLogin. */
	public static void login(MainActivity activity, String button) throws Exception {
		// Counts earlier OnLogin messages, so a previous login cannot end the wait.
		int logins = (int) unity().stream().filter(m -> m.contains("OnLogin")).count();
		activity.Login();
		waitFor(() -> view(activity, button) != null);
		view(activity, button).performClick();
		waitFor(() -> unity().stream().filter(m -> m.contains("OnLogin")).count() > logins);
	}

	public static View view(android.app.Activity activity, String idName) {
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}
}

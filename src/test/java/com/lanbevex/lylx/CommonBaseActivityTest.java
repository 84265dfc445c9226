/*
 * Robolectric tests of the calls that Unity makes on MainActivity through its base activity.
 * Messages to the game are read back from the "Unity" log tag in order. The tests cover network
 * and device reports from Init and connectivity broadcasts, the retry and exit dialogs, ShieldPush
 * muting the PullService reminder, saving the last login time on stop and destroy, and copying
 * text to the clipboard. Work posted to the main looper is run with idle or idleFor before each
 * check.
 */
package com.lanbevex.lylx;

import static com.lanbevex.lzsm.gzhw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.lanbevex.lzsm.gzhw.Harness.Recorder;
import com.lanbevex.lzsm.gzhw.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseActivityTest {

	/**
	 * The controller is kept so that tests can drive pause, stop and destroy on the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Each test gets a fresh launch. The Recorder is only there as the listener, and no test
		// reads it.
		controller = launch(new Recorder());
		activity = controller.get();
	}

	private void network(int type, int subtype) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setBackgroundDataSetting(true);
		// A negative type means no active network, so getActiveNetworkInfo gives null. Any other
		// type is reported as connected with the given subtype.
		cm.setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	private String lastMessage() {
		// This throws if the game has received nothing yet.
		return unity().get(unity().size() - 1);
	}

	private void idle() {
		// Broadcast delivery and the dialogs' clicks run from the main looper, so the checks after
		// this see their effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PullService startPullService() {
		// This takes the service intent that Init or stop started and consumes it, so a later
		// getNextStartedService sees only newer starts.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		return Robolectric.buildService(PullService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void initReportsNetworkAndDeviceAndNetworkChanges() {
		network(ConnectivityManager.TYPE_WIFI, 0);
		activity.Init();
		assertEquals("SDKManager.OnChangeNetState: wifi", unity().get(0));
		// The info message is three '~'-separated fields, the third possibly empty, then a number.
		assertTrue(unity().get(1).matches("SDKManager.OnGetInfo: [^~]+~[^~]+~[^~]*~\\d+"));
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));

		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// A mobile network with subtype LTE is reported as "4g".
		assertEquals("SDKManager.OnChangeNetState: 4g", lastMessage());
		int sent = unity().size();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// A broadcast with an unchanged network sends nothing, so only changes reach the game.
		assertEquals(sent, unity().size());
		network(-1, 0);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// With no active network the game receives the text "null".
		assertEquals("SDKManager.OnChangeNetState: null", lastMessage());
	}

	@Test
	public void popupDialogButtonSendsRetry() {
		// The first space splits the argument: "重试" becomes the positive button's text and "网络异常"
		// the message.
		activity.PopupDialog("重试 网络异常");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常", shadowOf(dialog).getMessage().toString());
		assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The retry click sends OnClickRetry with an empty argument and closes the dialog.
		assertEquals("SDKManager.OnClickRetry: ", lastMessage());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitAsksAndCancelAllowsAskingAgain() {
		activity.Exit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
		activity.Exit();
		idle();
		// A second Exit while the dialog shows reuses it rather than opening another.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		activity.Exit();
		idle();
		// After the dialog has been cancelled, Exit builds and shows a new one.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void shieldPushStopsAndAllowsTheReminder() {
		activity.Init();
		PullService service = startPullService();
		// lastLoginTime is set to REMIND_AFTER plus 1000 ms before now, so the reminder is already
		// due when the checks run.
		service.onStartCommand(new Intent().putExtra("lastLoginTime", System.currentTimeMillis() - PullService.REMIND_AFTER - 1000), 0, 2);
		PullService.isAppOnBackgound = true;
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		activity.ShieldPush("true");
		// idleFor advances the looper clock one CHECK_INTERVAL. No notification appears while push
		// is shielded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PullService.CHECK_INTERVAL));
		assertEquals(0, shadowOf(nm).size());
		activity.ShieldPush("false");
		// Over two more intervals with the shield off, exactly one reminder is posted, and it
		// opens MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * PullService.CHECK_INTERVAL));
		assertEquals(1, shadowOf(nm).size());
		Notification reminder = shadowOf(nm).getNotification(PullService.NOTIFICATION_ID);
		assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void stopAndDestroyRecordTheLastLoginTime() {
		controller.pause().stop();
		PullService service = startPullService();
		long saved = service.getSharedPreferences("pull_service", Context.MODE_PRIVATE).getLong("lastLoginTime", 0);
		// Stop stores a positive lastLoginTime in the "pull_service" preferences and starts
		// PullService.
		assertTrue(saved > 0);
		service.onStartCommand(new Intent().putExtra("lastLoginTime", 1L), 0, 2);
		controller.destroy();
		// After onStartCommand is handed lastLoginTime 1, the stored value after destroy is still
		// at least the one saved at stop.
		assertTrue(service.getSharedPreferences("pull_service", Context.MODE_PRIVATE).getLong("lastLoginTime", 0) >= saved);
		// Destroy starts no further service.
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}

	@Test
	public void setClipboardCopiesTheText() {
		activity.setClipboard("邀请码 1234");
		// The clipboard is read only after the looper has run.
		idle();
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 1234", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}
}

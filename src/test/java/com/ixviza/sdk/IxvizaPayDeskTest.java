/*
 * Robolectric tests of the pay desk that MainActivity.Pay opens when its last field holds payWay
 * 2. Each test gets a fresh MainActivity with this class's Recorder as the FDSDK listener, logs in
 * with the QQ button, calls Pay, and builds IxvizaActivity from the intent that Pay started. The
 * tests then check the desk's labels and its three pay rows. They tap a row and feed results back
 * through onActivityResult or PayTask.answerNext, then read the Recorder, toasts, dialogs and the
 * SwiftPass log tag.
 */
package com.ixviza.sdk;

import static com.lanbevex.lzsm.gzhw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanbevex.lzsm.gzhw.Harness.Recorder;
import com.lanbevex.lzsm.gzhw.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IxvizaPayDeskTest {

	/**
	 * JUnit builds a new test instance for each test method, so every test starts with an empty
	 * Recorder.
	 */
	private final Recorder recorder = new Recorder();

	/** Login and Pay with payWay 2 as Unity calls them; the intent that opens the desk. */
	private Intent payWithDesk() throws Exception {
		// launch resets the shared singletons and registers the recorder before the activity is
		// set up, so no callback from this launch is lost.
		MainActivity main = launch(recorder).get();
		login(main, "btn_qq");
		main.Pay("1,60,6,0,role1,10,Hero,s1,Server1,0,{\"payWay\":2}");
		Intent[] started = new Intent[1];
		// The intent shows up only after the main looper runs, so it is polled. A one-slot array
		// lets the lambda keep it, and getNextStartedActivity hands out each intent only once.
		waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		return started[0];
	}

	private IxvizaActivity open(Intent intent) {
		// setup() takes the desk through create, start and resume, so its list and labels are
		// filled before any check.
		return Robolectric.buildActivity(IxvizaActivity.class, intent).setup().get();
	}

	private void tapRow(IxvizaActivity desk, int row) {
		((ListView) view(desk, "vw_pay_desk")).performItemClick(null, row, row);
	}

	private String text(IxvizaActivity desk, String id) {
		// view() resolves the id by name, so an unknown name gives null and this line throws.
		return ((TextView) view(desk, id)).getText().toString();
	}

	@Test
	public void payWayTwoOpensTheDesk() throws Exception {
		IxvizaActivity desk = open(payWithDesk());
		assertEquals("元宝", text(desk, "tv_goods_name"));
		assertEquals("数量 : 1", text(desk, "tv_amount"));
		assertEquals("1元=10元宝", text(desk, "tv_ratio"));
		assertEquals("6.0", text(desk, "tv_total"));
		ListView rows = (ListView) view(desk, "vw_pay_desk");
		String[] names = { "微信支付", "支付宝", "银联支付" };
		String[] icons = { "drawable/hw_wx", "drawable/hw_zfb", "drawable/hw_unionpay" };
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			Map<?, ?> item = (Map<?, ?>) rows.getAdapter().getItem(i);
			assertEquals(names[i], item.get("name"));
			// Each row's icon is the resource id from getRes, and a value above zero shows that
			// the drawable name resolved.
			assertEquals(desk.getRes(icons[i]), item.get("icon"));
			assertTrue(desk.getRes(icons[i]) > 0);
		}
	}

	@Test
	public void weChatPaysThroughSwiftPassAndReportsTheResult() throws Exception {
		IxvizaActivity desk = open(payWithDesk());
		ViewGroup content = (ViewGroup) desk.findViewById(android.R.id.content);
		tapRow(desk, 0);
		// Tapping the first row adds a second child to the content view. It goes away once the pay
		// plugin has been called.
		assertEquals(2, content.getChildCount());
		waitFor(() -> !ShadowLog.getLogsForTag("SwiftPass").isEmpty());
		assertEquals(1, content.getChildCount());

		// A result with resultCode "fail" reports code 11 but leaves the desk open. Only "success"
		// finishes it and reports both code 10 and the pay result.
		desk.onActivityResult(1, 0, new Intent().putExtra("resultCode", "fail"));
		assertTrue(recorder.has("result 11 支付失败"));
		assertFalse(desk.isFinishing());
		desk.onActivityResult(1, 0, new Intent().putExtra("resultCode", "success"));
		assertTrue(desk.isFinishing());
		assertTrue(recorder.has("result 10 支付成功"));
		assertTrue(recorder.has("pay 600"));
	}

	@Test
	public void unionPayAsksToInstallAndCancelKeepsTheDesk() throws Exception {
		IxvizaActivity desk = open(payWithDesk());
		tapRow(desk, 2);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("银联支付控件"));
		// A pay_result of "cancel" counts as a failure (code 11) and does not close the desk.
		desk.onActivityResult(1, 0, new Intent().putExtra("pay_result", "cancel"));
		assertFalse(desk.isFinishing());
		assertTrue(recorder.has("result 11 支付失败"));
	}

	@Test
	public void alipayUnpaidKeepsTheDeskAndPaidFinishesIt() throws Exception {
		IxvizaActivity desk = open(payWithDesk());
		tapRow(desk, 1);
		// With no answer set, PayTask.pay returns resultStatus 6001, which reports code 11.
		// answerNext affects only the next pay call, because pay clears it.
		waitFor(() -> recorder.has("result 11"));
		assertFalse(desk.isFinishing());
		PayTask.answerNext("resultStatus={9000};memo={};result={}");
		tapRow(desk, 1);
		waitFor(desk::isFinishing);
		assertTrue(recorder.has("result 10 支付成功"));
	}

	@Test
	public void serverErrorsShowAToastAndPayNothing() throws Exception {
		Intent intent = payWithDesk();
		// Without amount the server answers error "missing amount", and the desk shows that
		// message as a toast.
		intent.removeExtra("amount");
		IxvizaActivity desk = open(intent);
		tapRow(desk, 0);
		waitFor(() -> "missing amount".equals(ShadowToast.getTextOfLatestToast()));

		desk = open(payWithDesk());
		// Port 1 on the loopback address has no listener, so the order request fails before any
		// pay plugin call or result.
		IxvizaSdk.getInstance().getInitParam().serverUrl = "http://127.0.0.1:1/api.php";
		tapRow(desk, 0);
		waitFor(() -> "请求服务器失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowLog.getLogsForTag("SwiftPass").isEmpty());
		assertFalse(recorder.has("result 10") || recorder.has("result 11"));
	}
}

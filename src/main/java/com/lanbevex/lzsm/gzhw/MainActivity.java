/*
 * Connects the game to FDSDK. onCreate registers a listener and initializes the SDK, and the other
 * lifecycle callbacks forward to the SDK before calling super. Login and Pay hand their work to
 * FDUser and FDPay on the UI thread, and a successful auth token goes back to Unity as an ON_LOGIN
 * query string. Role data from Unity accumulates in one shared UserExtraData, which is submitted
 * with data type 2 for role creation (once after createRole), 3 for entering the game and 4 for
 * level changes.
 */
package com.lanbevex.lzsm.gzhw;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.bridevan.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.lanbevex.lylx.CommonActivityWithJPush;
import com.lanbevex.lylx.MessageType;
import com.lanbevex.lylx.U3DInterface;

public class MainActivity extends CommonActivityWithJPush {
	/**
	 * Gates log only; the base class's Print uses its own static flag.
	 */
	boolean isDebug = false;
	
	final int TYPE_CREATE_ROLE = 2;
	final int TYPE_ENTER_GAME = 3;
	final int TYPE_LEVEL_UP = 4;

	/**
	 * Set by createRole and consumed by the next UpdatePlayerInfo, which then submits one
	 * role-creation record.
	 */
	boolean isCreateRole = false;

	/**
	 * Shared by UpdateLevel and UpdatePlayerInfo, so fields set by one call stay in place for
	 * later submissions by the other.
	 */
	UserExtraData params = new UserExtraData();

	/**
	 * Only onAuthResult acts on its input; the other callbacks log or post empty runnables.
	 */
	IFDSDKListener sdkListener = new IFDSDKListener() {
		@Override
		public void onInitResult(InitResult initResult) {

		}

		@Override
		public void onLoginResult(String result) {
			Log.d("FDSDK", "The sdk login result is " + result);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
		}

		@Override
		public void onLogout() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
		}

		@Override
		public void onPayResult(PayResult payResult) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
		}

		@Override
		public void onAuthResult(final UToken uToken) {

			runOnUiThread(new Runnable() {
				// For example, user 123 with token abc gives r=gzhw&uid=123&token=abc.
				void getData(String userId, String token) {
					StringBuilder sb = new StringBuilder();
					sb.append("r=gzhw").append("&");
					sb.append("uid=").append(userId).append("&");
					sb.append("token=").append(token);

					U3DInterface.SendMessage(MessageType.ON_LOGIN, sb.toString());
				}

				@Override
				public void run() {
					// A failed token sends nothing to Unity.
					if (uToken.isSuc()) {
						getData(uToken.getUserID(), uToken.getToken());
					}
				}
			});

		}

		@Override
		public void onSwitchAccount(String newUserID) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
		}

		@Override
		public void onSwitchAccount() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});

		}

		@Override
		public void onResult(final int code, final String result) {
			FDSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Log.d("FDSDK", "onResult:" + result);
					switch (code) {

					default:
						break;
					}
				}
			});
		}
	};

	@Override
	public void Exit() {
		// Uses the SDK's exit flow when FDUser reports exit support, and otherwise falls back to
		// the base confirmation dialog.
		if (FDUser.getInstance().isSupport("exit")) {
			FDUser.getInstance().exit();
		} else {
			super.Exit();
		}
	}

	@Override
	public void Init() {
		super.Init();
		log("init");
	}

	@Override
	public void Login() {
		super.Login();
		log("login");

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				FDUser.getInstance().login();
			}
		});
	}

	/**
	 * Expects at least eleven comma-separated fields: index 1 is the coin count, index 2 the price
	 * in whole units, and indices 4 to 10 hold role, server, VIP and extension data; indices 0 and
	 * 3 are not read. The price also serves as the product id; for example, info[2] = "6" gives a
	 * price of 600 and a product id of "600". A short message or a non-numeric field throws before
	 * any payment starts.
	 */
	@Override
	public void Pay(String message) {
		super.Pay(message);
		log(message);
		
		final String[] info = message.split(",");

		final PayParams params = new PayParams();
		params.setBuyNum(1);
		params.setCoinNum(Integer.parseInt(info[1]));
		params.setPrice(Integer.parseInt(info[2]) * 100); // 金额单位为分
		params.setProductId(Integer.parseInt(info[2]) * 100 + "");
		params.setProductName("元宝");
		params.setProductDesc("购买" + info[1] + "元宝");
		params.setRoleId(info[4]);
		params.setRoleLevel(Integer.parseInt(info[5]));
		params.setRoleName(info[6]);
		params.setServerId(info[7]);
		params.setServerName(info[8]);
		params.setVip(info[9]);
		params.setExtension(info[10]);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FDPay.getInstance().orderAndPay(params); // 请求支付
			}
		});

	}

	/**
	 * Submits on the calling thread without an isSupport check. It reuses whatever role fields the
	 * last UpdatePlayerInfo left in params.
	 */
	public void UpdateLevel(int level) {
		log(level + "");
		params.setDataType(TYPE_LEVEL_UP);
		params.setRoleLevel(level + "");

		FDUser.getInstance().submitExtraData(params);
	}

	/**
	 * Expects eight comma-separated fields in this order: role id, money, level, role name,
	 * numeric server id, server name, union name and numeric VIP level. Nothing is stored or sent
	 * when submitExtraData is unsupported.
	 */
	public void UpdatePlayerInfo(String message) {
		log("playerInfo" + message);
		if (FDUser.getInstance().isSupport("submitExtraData")) {
			String[] argu = message.split(",");

			params.setRoleID(argu[0]);
			params.setMoneyNum(Integer.parseInt(argu[1]));
			params.setRoleLevel(argu[2]);
			params.setRoleName(argu[3]);
			params.setServerID(Integer.parseInt(argu[4]));
			params.setServerName(argu[5]);
			params.setUnionName(argu[6]);
			params.setVipLv(Integer.parseInt(argu[7]));

			// After createRole, the role-creation record goes out synchronously first, and then
			// the same params object is posted again as an enter-game record.
			if (isCreateRole) {
				params.setDataType(TYPE_CREATE_ROLE);
				FDUser.getInstance().submitExtraData(params);
				isCreateRole = false;
			}

			params.setDataType(TYPE_ENTER_GAME);
			// Runs on the UI thread and reads the shared params object at that moment.
			sumitData(params);

		}
	}

	public void createRole() {
		log("createRole");
		isCreateRole = true;
	}

	public void log(String mes) {
		if (isDebug) {
			Log.d("fswr", mes);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate");
		FDSDK.getInstance().setSDKListener(sdkListener);

		FDSDK.getInstance().init(this);

		FDSDK.getInstance().onCreate();

		// The base onCreate already requested landscape; this call repeats it only when the SDK
		// reports "landscape".
		if (FDSDK.getInstance().getOrientation().equals("landscape")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
		}

	}

	@Override
	protected void onDestroy() {
		FDSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	
	public void onNewIntent(Intent intent) {
		FDSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		FDSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		FDSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		FDSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		FDSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		FDSDK.getInstance().onStop();
		super.onStop();
	}

	/**
	 * Posts the submission to the UI thread of Unity's current activity.
	 */
	private void sumitData(final UserExtraData params) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FDUser.getInstance().submitExtraData(params);
			}
		});
	}

}

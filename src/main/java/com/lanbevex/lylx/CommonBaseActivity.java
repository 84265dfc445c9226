/*
 * Serves as the base Unity player activity that the game's script side drives through the ISDK
 * methods. Init reports the network type and a device info string to Unity through
 * U3DInterface.SendMessage, registers a connectivity receiver and starts PullService. The receiver
 * re-sends the network state only when the active network type changes, which it tracks in
 * lastType. Lifecycle hooks keep PullService informed: onResume and onStop flip its static
 * background flag, and onStop and onDestroy record a last-login time. Exit and PopupDialog build
 * alert dialogs on the UI thread, while several other ISDK methods here only log so that
 * subclasses can override them.
 */
package com.lanbevex.lylx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class CommonBaseActivity extends UnityPlayerActivity implements ISDK {

	/**
	 * Gates Print; while it is false, Print writes nothing to logcat.
	 */
	private static boolean isDebug = false;
	/**
	 * Calls GetNetState only on a change: when a different network type becomes active, or when
	 * the network is lost (null info or background data off) after a type was recorded. For
	 * example, two broadcasts that both report wifi produce one GetNetState call, and a later
	 * broadcast with no network sets lastType to -1 and calls it again.
	 */
	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Print("CommanBaseActivity.onReceive" + intent.getAction());
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && cm.getBackgroundDataSetting()) {
				if (lastType != ni.getType()) {
					lastType = ni.getType();
					GetNetState();
				}
			} else if (lastType != -1) {
				lastType = -1;
				GetNetState();
			}
		}
	};

	/**
	 * True while the exit confirmation is showing, so repeated Exit calls don't stack dialogs;
	 * only the cancel button clears it.
	 */
	protected boolean isOpenExit = false;

	/**
	 * Network type last seen by the receiver; -1 means no usable network. This matches the
	 * starting state, so a start with no network sends nothing extra, and Init has already
	 * reported that state.
	 */
	int lastType = -1;

	private long GetAvailMemory() {// 获取可用内存大小，单位MB
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024*1024 gives whole megabytes, truncated; for
		// example, 1,610,612,736 bytes gives 1536.
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * Sends ON_GET_INFO as model~release~wlan0 MAC~available MB. When wlan0 is absent or has no
	 * address, the MAC part is empty and two tildes end up adjacent.
	 */
	private void GetMobileInfo() {
		StringBuilder sb = new StringBuilder();

		// 获取手机型号和系统版本，并不需要权限
		String phoneModel = android.os.Build.MODEL;
		String releaseVersion = android.os.Build.VERSION.RELEASE;
		sb.append(phoneModel).append("~");
		sb.append(releaseVersion).append("~");

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();

		String macAddress = (wifiInfo != null) ? wifiInfo.getMacAddress() : null;

		sb.append(getWifiMacAddress()).append("~");

		sb.append(GetAvailMemory());
		U3DInterface.SendMessage(MessageType.ON_GET_INFO, sb.toString());
	}

	/**
	 * Reads only the first line of /proc/meminfo and takes its second whitespace-separated field
	 * as kilobytes. For example, "MemTotal: 3882156 kB" gives 3882156 / 1024 = 3791 MB. Any
	 * exception, such as a missing file or a non-numeric field, leaves the result at 0.
	 */
	private long GetTotalMemory() {// 获取系统总内存

		long totalMemorySize = 0;

		String dir = "/proc/meminfo";

		try {
			FileReader fr = new FileReader(dir);

			BufferedReader br = new BufferedReader(fr, 8192);

			String memoryLine = br.readLine();

			String[] tempstr = memoryLine.split("\\s+");

			for (String temp : tempstr) {
				Log.i(memoryLine, temp + "\t");
			}
			totalMemorySize = Integer.valueOf(tempstr[1]).intValue() / 1024;// 单位是KB，除以1024转换为MB

			br.close();

		} catch (Exception e) {

		}

		return totalMemorySize;
	}

	/**
	 * Static so that the receiver and static helpers such as getManifestMeta can log through the
	 * same flag.
	 */
	public static void Print(String log) {
		if (isDebug) {
			Log.d("lylx", log);
		}
	}

	/**
	 * Uses the running PullService instance when one exists. Otherwise it starts the service and
	 * passes the current time in milliseconds as the lastLoginTime extra.
	 */
	private void SaveLastLoginTime() {
		if (PullService.GetInstance() != null) {
			PullService.GetInstance().SaveLastLoginTime();
		} else {
			Intent pullService = new Intent(this, PullService.class);
			long lastLoginTime = System.currentTimeMillis();
			pullService.putExtra("lastLoginTime", lastLoginTime);

			startService(pullService);
		}
	}

	/**
	 * Returns the string form of a manifest meta-data value, so integer or boolean entries come
	 * back through toString. It returns null when the key is absent or the package name is not
	 * found.
	 */
	public static String getManifestMeta(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(key);
			if (value == null) {
				Print("not found meta key = " + key);
				return null;
			}
			return value.toString();
		} catch (NameNotFoundException e) {
			Print("NameNotFoundException : not found meta key = " + key);
		}
		return null;
	}

	/**
	 * 获取WifiMac地址
	 */
	private String getWifiMacAddress() {
		// Formats the hardware address of the interface named wlan0 as lowercase hex pairs joined
		// by colons; for example, bytes 0A 1B 2C 3D 4E 5F give "0a:1b:2c:3d:4e:5f". It returns an
		// empty string when there is no wlan0, when the address is null, or on any exception.
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : interfaces) {
				if (!ni.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] macBytes = ni.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02x:", b));
				}

				// Removes the colon that the loop leaves after the last pair.
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
		}
		return "";
	}

	public void CreateRole(String msg) {
		Print("CommanBaseActivity.CreateRole--" + msg);
	}

	/**
	 * The dialog can't be dismissed by back or outside taps. Confirming ends the whole process
	 * with System.exit(0), and cancelling clears isOpenExit so that Exit can show the dialog
	 * again.
	 */
	public void Exit() {
		if (!isOpenExit) {
			Print("CommanBaseActivity.Exit");
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog dialog = new AlertDialog.Builder(CommonBaseActivity.this).setTitle("退出").setMessage("确定要退出游戏吗?").setCancelable(false)
							.setPositiveButton("确定", new OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									System.exit(0);
								}
							}).setNegativeButton("取消", new OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									isOpenExit = false;
								}
							}).create();
					// The dialog is shown above other apps only where overlays are allowed to this
					// app; else it stays the activity's own dialog.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(CommonBaseActivity.this))
						dialog.getWindow().setType(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
					dialog.show();
					// Set only after show, inside the UI-thread runnable, so later Exit calls are
					// ignored until the user cancels.
					isOpenExit = true;
				}
			});
		}
	}

	/**
	 * Maps the connected active network to wifi, 2g, 3g or 4g. It returns the literal string
	 * "null" when there is no connected network or the type or subtype isn't listed; for example,
	 * a mobile network on HSPA+ stays "null". Every call also sends ON_CHANGE_NET_STATE to Unity,
	 * even when the caller only wants the return value.
	 */
	public String GetNetState() {
		String curNetState = "null";

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
				switch (activeNetwork.getType()) {
				case ConnectivityManager.TYPE_WIFI: {
					curNetState = "wifi";
					break;
				}
				case ConnectivityManager.TYPE_MOBILE: {
					switch (activeNetwork.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA: {
						curNetState = "2g";
						break;
					}
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A: {
						curNetState = "3g";
						break;
					}
					// Gives the same result as the 3g group above.
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSDPA: {
						curNetState = "3g";
						break;
					}
					case TelephonyManager.NETWORK_TYPE_LTE:
						curNetState = "4g";
						break;

					default:
						break;
					}

					break;
				}
				default: {
					break;
				}
				}
			}
		}

		Print("CommanBaseActivity.GetNetState: " + curNetState);
		U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, curNetState);

		return curNetState;
	}

	/**
	 * Reports the state first and then listens for changes, so Unity gets an initial value.
	 * getClass().getName() gives the runtime subclass name, such as
	 * com.lanbevex.lzsm.gzhw.MainActivity, and that name is what PullService receives.
	 */
	public void Init() {
		Print("CommanBaseActivity.Init");

		GetNetState();
		GetMobileInfo();

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(unityBroadcastReceiver, filter);

		Intent pullService = new Intent(this, PullService.class);
		pullService.putExtra("mainActivityName", getClass().getName());
		startService(pullService);
	}

	public void Login() {
		Print("CommanBaseActivity.Login");
	}

	public void Login(String plafrom) {
		Print("CommanBaseActivity.LoginBylatform");

	}

	public void LoginOut() {
		Print("CommanBaseActivity.LoginOut");
	}

	public void Pay(String message) {
		Print("CommanBaseActivity.Pay: " + message);
	}

	/**
	 * Holds the popup's message while the popup is showing; the button press resets it to null.
	 */
	String dialogData;

	/**
	 * The message must contain a space, because buf[1] is read unconditionally on the UI thread.
	 * The first token labels the only button and the second becomes the body, so later words are
	 * dropped; for example, "Retry Network error" shows the body "Network". Pressing the button
	 * sends ON_CLICK_RETRY to Unity.
	 */
	public void PopupDialog(final String message) {
		dialogData = message;
		final Activity currentActivity = UnityPlayer.currentActivity;

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String[] buf = message.split(" ");

				final String btnText = buf[0];
				final String showText = buf[1];

				Print("CommanBaseActivity.PopupDialog: " + btnText + "-" + showText);

				AlertDialog dialog = new AlertDialog.Builder(currentActivity).setTitle("提示").setCancelable(false).setMessage(showText)
						.setPositiveButton(btnText, new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Print("CommanBaseActivity.PopupDialog: onClick");
								dialog.dismiss();

								U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
								dialogData = null;
							}
						}).create();
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(currentActivity))
					dialog.getWindow().setType(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				dialog.show();
			}
		});
	}

	/**
	 * "true", in any case, disables push through IsPush(false), and any other text enables it.
	 * Nothing happens while no PullService instance exists.
	 */
	public void ShieldPush(String msg) {
		Print("CommanBaseActivity.ShieldPush: " + msg);

		if (PullService.GetInstance() != null) {
			PullService.GetInstance().IsPush((!msg.equalsIgnoreCase("true")));
		}
	};

	public void ShowCenter() {
		Print("CommanBaseActivity.ShowCenter");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Print("CommanBaseActivity.onCreate");
		super.onCreate(savedInstanceState);

		// 禁止锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 横屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

	}

	@Override
	protected void onDestroy() {
		SaveLastLoginTime();
		try {
			unregisterReceiver(unityBroadcastReceiver); // registered only once Init has run
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the app as in the foreground through PullService's static flag; onStop sets it
		// back to true.
		PullService.isAppOnBackgound = false;
	};

	@Override
	protected void onStop() {
		super.onStop();
		PullService.isAppOnBackgound = true;
		// Records the login time each time the activity leaves view, not only on destroy.
		SaveLastLoginTime();
	}

	/**
	 * Puts text on the clipboard as a plain-text clip labelled "data", running on the UI thread of
	 * Unity's current activity.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setClipboard(final String text) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("data", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

}

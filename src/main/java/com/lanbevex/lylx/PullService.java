/*
 * Started service that keeps the last login time, the game activity's class name and a push switch
 * in SharedPreferences. Every ten minutes, on the main thread, it checks whether to post a
 * reminder notification. A reminder goes out only when the background flag is set, push is on, an
 * activity name is known, a day has passed since the last login, and none has gone out since that
 * login was saved. Saving a new login time clears the reminded flag.
 */
package com.lanbevex.lylx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Keeps the last login time, the game's activity and the push switch, and while it runs reminds a
 * player who has not logged in for a day, once, while the game is in the background.
 */
public class PullService extends Service {

	/**
	 * 600,000 ms, or ten minutes; the first check runs this long after onCreate.
	 */
	public static final long CHECK_INTERVAL = 10 * 60 * 1000;

	/**
	 * 86,400,000 ms, or 24 hours. The product is computed in int before widening, and it still
	 * fits below 2,147,483,647.
	 */
	public static final long REMIND_AFTER = 24 * 60 * 60 * 1000;

	static final int NOTIFICATION_ID = 1;

	/**
	 * Set in onCreate and cleared in onDestroy, so GetInstance returns null while the service is
	 * not running.
	 */
	private static PullService instance;

	/**
	 * Starts false and is set from outside; checkPush only reminds while it is true.
	 */
	public static boolean isAppOnBackgound = false;

	private SharedPreferences prefs;

	/**
	 * Kept in memory only, so a recreated service may remind once more for the same login.
	 */
	private boolean reminded = false;

	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable check = new Runnable() {
		public void run() {
			checkPush();
			// Reschedules itself after each check, so the loop runs until onDestroy removes it.
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	public static PullService GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		prefs = getSharedPreferences("pull_service", MODE_PRIVATE);
		handler.postDelayed(check, CHECK_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service with a null intent, which then
		// changes nothing.
		if (intent != null) {
			// Checked first so that a missing extra does not store 0.
			if (intent.hasExtra("lastLoginTime")) {
				saveLastLoginTime(intent.getLongExtra("lastLoginTime", 0));
			}
			if (intent.hasExtra("mainActivityName")) {
				prefs.edit().putString("mainActivityName", intent.getStringExtra("mainActivityName")).apply();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops the loop; the main-looper handler would otherwise keep running checks after the
		// service is gone.
		handler.removeCallbacks(check);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void SaveLastLoginTime() {
		saveLastLoginTime(System.currentTimeMillis());
	}

	private void saveLastLoginTime(long time) {
		prefs.edit().putLong("lastLoginTime", time).apply();
		reminded = false;
	}

	public void IsPush(boolean isPush) {
		prefs.edit().putBoolean("isPush", isPush).apply();
	}

	private void checkPush() {
		String activityName = prefs.getString("mainActivityName", null);
		// Defaults to now, so with no saved login the elapsed time is about 0 and no reminder is
		// sent.
		long lastLoginTime = prefs.getLong("lastLoginTime", System.currentTimeMillis());
		// Example: login saved at T, check at T plus 25 hours, app in the background, isPush never
		// set (defaults to true), name saved: all tests pass and a reminder is posted.
		if (reminded || !isAppOnBackgound || !prefs.getBoolean("isPush", true) || activityName == null
				|| System.currentTimeMillis() - lastLoginTime < REMIND_AFTER) {
			return;
		}
		Intent open = new Intent().setComponent(new ComponentName(this, activityName));
		// Required when starting an activity from a service, which has no task of its own.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText("好久不见，快回来看看吧")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist from Android 8; creating the same channel ID again adds no
		// duplicate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("push");
		}
		// A fixed ID, so a later reminder replaces one that is still shown.
		nm.notify(NOTIFICATION_ID, builder.build());
		reminded = true;
	}
}

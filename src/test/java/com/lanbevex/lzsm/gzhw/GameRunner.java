package com.lanbevex.lzsm.gzhw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: MainActivity in Robolectric as the Android host, with the stub server, doing
 * the game's calls from the file that -Dcalls names, one a line: "Method argument" or "tap NAME".
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

	private Activity screen;
	private final Map<String, Service> services = new HashMap<String, Service>();
	/**
	 * How many logs, toasts and dialogs were already reported, so each report prints only what is
	 * new.
	 */
	private int logs, toasts, dialogs;

	@Test
	public void run() throws Exception {
		// Starts the stub server and clears singletons left over from earlier tests in the same
		// JVM.
		Harness.reset();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		screen = main;
		report("start");
		// The calls property must name a file; without it Paths.get throws.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// Split at the first space only, so an argument may hold spaces; a line with no space
			// is a call without one.
			String[] call = line.trim().split(" ", 2);
			if (call[0].equals("tap")) {
				tap(call[1]);
			} else {
				call(call[0], call.length == 1 ? null : call[1]);
			}
			// Settle, start what was requested, then settle again so the new screen's or service's
			// work is logged before the report.
			Harness.settle();
			host(main);
			Harness.settle();
			// Once the current screen finishes, taps go back to the main activity.
			if (screen.isFinishing()) {
				screen = main;
			}
			report(line.trim());
		}
	}

	/**
	 * Calls the activity's method of that name on its class or its bases, whatever its access, as the
	 * Unity engine does through JNI, with the argument as the parameter's type, int or String.
	 */
	private void call(String name, String argument) throws Exception {
		// From the activity's own class up through its bases; the first method with that name and
		// arity wins, and getDeclaredMethods gives no fixed order among overloads.
		for (Class<?> c = UnityPlayer.currentActivity.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == (argument == null ? 0 : 1)) {
					m.setAccessible(true);
					if (argument == null) {
						m.invoke(UnityPlayer.currentActivity);
					} else {
						// A non-numeric argument for an int parameter throws
						// NumberFormatException.
						m.invoke(UnityPlayer.currentActivity, m.getParameterTypes()[0] == int.class ? Integer.valueOf(argument) : argument);
					}
					return;
				}
			}
		}
		throw new NoSuchMethodException(UnityPlayer.currentActivity.getClass().getName() + "." + name);
	}

	/** Starts what the code asked Android to start: activities and services. */
	private void host(Activity main) throws Exception {
		// Drains every queued activity start; the last one becomes the screen.
		for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedActivity()) != null;) {
			Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(c, i).setup().get();
		}
		for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null;) {
			String name = i.getComponent().getClassName();
			// One instance per service class, reused; each later start reaches it through
			// onStartCommand.
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create().get());
			}
			services.get(name).onStartCommand(i, 0, 1);
		}
	}

	/** The view with that id name on screen, else the dialog's button with that text, else a row with that text. */
	private void tap(String name) {
		View v = Harness.view(screen, name);
		Dialog d = ShadowDialog.getLatestDialog();
		// Buttons are tried only when no view has that id and the latest dialog is an AlertDialog
		// still showing; a matching negative button wins over a positive one.
		if (v == null && d instanceof AlertDialog && d.isShowing()) {
			for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				Button button = ((AlertDialog) d).getButton(b);
				if (button != null && name.contentEquals(button.getText())) {
					v = button;
				}
			}
		}
		if (v == null) {
			v = withText(screen.getWindow().getDecorView(), name);
		}
		if (v == null) {
			System.out.println("  no view " + name);
			return;
		}
		// A view inside an adapter row is tapped as an item click, since the list's listener does
		// not see a plain click; otherwise performClick.
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		v.performClick();
	}

	private View withText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What the game received, the SDK's results, and the toasts and dialogs, since the last report. */
	private void report(String line) {
		System.out.println("> " + line);
		List<ShadowLog.LogItem> all = ShadowLog.getLogs();
		for (ShadowLog.LogItem l : all.subList(logs, all.size())) {
			if (l.tag.equals(UnityPlayer.TAG)) {
				System.out.println("  unity: " + l.msg);
			} else if (l.tag.equals("YYB") || l.tag.equals("FDSDK") && l.msg.toLowerCase().contains("result")) {
				System.out.println("  sdk: " + l.msg);
			}
		}
		logs = all.size();
		// Only the latest toast is printed, even if several were shown since the last report.
		if (ShadowToast.shownToastCount() > toasts) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		toasts = ShadowToast.shownToastCount();
		List<Dialog> opened = ShadowDialog.getShownDialogs();
		for (Dialog d : opened.subList(dialogs, opened.size())) {
			if (d instanceof AlertDialog) {
				System.out.println("  dialog: " + shadowOf((AlertDialog) d).getMessage());
			}
		}
		dialogs = opened.size();
	}
}

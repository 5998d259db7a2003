/*
 * Runs the app under Robolectric for a set time. Each pass drains the services and activities the
 * app asked to start or stop, turns each into a Robolectric controller and prints any activity
 * whose visible text changed. It then advances the main looper 100 ms and sleeps 100 ms so
 * background threads can progress. Activities are only ever added, so a finished one stays listed
 * and prints "(finished)" once.
 */
package com.aldetro.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part of a start: Robolectric plays the device. It builds the launcher activity, runs every
 * service and activity that the app starts, runs the main looper for -Dapp.seconds and prints each screen.
 * Run: see README ("Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * One controller per service class, so a second start reuses the created service, as Android
	 * does.
	 */
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	private final List<Activity> activities = new ArrayList<>();
	/**
	 * Last printed text per activity, so a screen is printed only when it changes.
	 */
	private final Map<Activity, String> shown = new HashMap<>();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication host = shadowOf(app);
		activities.add(Robolectric.buildActivity(IndexActivity.class).setup().get());
		// app.seconds is read as a system property with default 10; -Dapp.seconds=30 gives 30000
		// ms.
		long end = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", 10);
		while (System.currentTimeMillis() < end) {
			Intent intent;
			while ((intent = host.getNextStartedService()) != null) startService(intent);
			while ((intent = host.getNextStoppedService()) != null) {
				// An intent whose class cannot be resolved gives a null key, which removes
				// nothing.
				ServiceController<? extends Service> c = services.remove(classOf(intent));
				if (c != null) c.destroy();
			}
			while ((intent = host.getNextStartedActivity()) != null) startActivity(intent);
			for (Activity a : activities) print(a);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		Class<?> cls = classOf(intent);
		if (cls == null || !Service.class.isAssignableFrom(cls)) {
			System.out.println("[host] service not in the app: " + intent);
			return;
		}
		ServiceController<? extends Service> c = services.get(cls);
		if (c == null) {
			c = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
			services.put(cls, c);
		} else {
			// An already created service only gets the new intent; create is not run again.
			c.withIntent(intent);
		}
		// The start id passed is the number of service classes started so far, e.g. 2 for every
		// later command once two classes exist.
		c.startCommand(0, services.size());
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) {
		Class<?> cls = classOf(intent);
		if (cls == null || !Activity.class.isAssignableFrom(cls)) {
			System.out.println("[host] intent for another app: " + intent);
			return;
		}
		// setup takes the activity through create, start and resume before it is listed.
		activities.add(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get());
	}

	private static Class<?> classOf(Intent intent) {
		// Implicit intents have no component and are reported as meant for another app.
		if (intent.getComponent() == null) return null;
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void print(Activity a) {
		StringBuilder texts = new StringBuilder();
		if (!a.isFinishing() && a.getWindow() != null) collect(a.getWindow().getDecorView(), texts);
		String screen = a.isFinishing() ? "(finished)" : texts.toString();
		// put returns the previous text, which is null the first time, so an activity's first
		// screen is always printed.
		if (!screen.equals(shown.put(a, screen))) {
			System.out.println("[screen] " + a.getClass().getName() + ": " + screen);
		}
	}

	private static void collect(View v, StringBuilder out) {
		// An invisible or gone view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Example: a visible layout holding TextViews "A" and "B" adds " | A | B". Button
			// labels count too, since Button extends TextView.
			if (t != null && t.length() > 0) out.append(" | ").append(t);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}

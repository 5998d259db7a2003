/*
 * Drives MainActivity's local-apps page against packages faked through Robolectric's package
 * manager. A system app and a non-system app are installed with launcher activities, and the page
 * is opened from the main screen. The test then checks the all, system and other filter tabs and
 * starting an app from its row. It also checks that the ListView and its adapter agree on the row
 * count while a tab's apps are read on a paused executor. After each test the PortalPages proxy is
 * cleared and the stub host stopped.
 */
package com.aldetro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.PortalHost;
import com.aldetro.Activity.PortalPages;
import com.aldetro.Activity.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PortalLocalAppsTest {
	private final PortalHost host = new PortalHost().signedIn();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Field initializers call signedIn, which can throw a checked exception, so Java requires
	 * every constructor to declare it, including this empty one.
	 */
	public PortalLocalAppsTest() throws Exception {
	}

	@After
	public void stop() {
		// Clears the proxy set on PortalPages so the next test starts without it.
		PortalPages.proxy(null);
		host.stop();
	}

	/** Installs an app with a launcher activity on the device. */
	private void install(String pkg, String label, int flags) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		// ApplicationInfo.FLAG_SYSTEM places the app under the system tab; 0 places it under the
		// other tab.
		p.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(p);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// The activity gets an ACTION_MAIN filter with CATEGORY_LAUNCHER, so queries for
		// launchable activities return this package.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** Package names listed after tapping the filter tab, once the list is filled. */
	private static Set<String> listed(MainActivity a, int tab) throws Exception {
		a.findViewById(tab).performClick();
		// Taken right after the click, so this is the loading dialog for that tab, and its closing
		// marks the list as filled.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(PortalHost.until(() -> !loading.isShowing()));
		Set<String> names = new HashSet<>();
		for (int i = 0; i < list(a).getCount(); i++) names.add(text(a, i, R.id.textV_local_pagername));
		return names;
	}

	private static ListView list(MainActivity a) {
		return (ListView) a.findViewById(R.id.listV_local_app);
	}

	private static String text(MainActivity a, int row, int id) {
		// A null convertView makes the adapter inflate a fresh row, so each call reads one field
		// from a newly built row.
		return ((TextView) list(a).getAdapter().getView(row, null, list(a)).findViewById(id)).getText().toString();
	}

	@Test
	public void listsAllSystemAndOtherAppsAndStartsOne() throws Exception {
		install("com.example.calc", "计算器", ApplicationInfo.FLAG_SYSTEM);
		install("com.example.notes", "笔记", 0);
		MainActivity a = PortalPages.main(host.url);
		a.findViewById(R.id.ll_main_localApp).performClick();
		// Three rows: the two installed apps plus the app under test, which the package manager
		// also reports and the other tab lists.
		assertTrue(PortalHost.until(() -> list(a) != null && list(a).getCount() == 3));
		String self = app.getPackageName();
		assertEquals(Set.of(self, "com.example.notes", "com.example.calc"), listed(a, R.id.textV_local_all));
		assertEquals(Set.of("com.example.calc"), listed(a, R.id.textV_local_system));
		assertEquals(Set.of(self, "com.example.notes"), listed(a, R.id.textV_local_other));

		// Row order is not fixed. The other tab, listed last, holds only the app itself and notes,
		// so notes is row 0 or row 1.
		int notes = text(a, 0, R.id.textV_local_pagername).equals("com.example.notes") ? 0 : 1;
		assertEquals("笔记", text(a, notes, R.id.textV_local_appname));
		list(a).getAdapter().getView(notes, null, list(a)).findViewById(R.id.btn_local_start).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());

		// while a tab's apps are read, the list's data stays what the list was told of
		PausedExecutorService reader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(reader);
		a.findViewById(R.id.textV_local_system).performClick();
		reader.runAll();
		assertEquals(list(a).getCount(), list(a).getAdapter().getCount());
		// The result is delivered on the main looper, so this waits until the single system app is
		// shown.
		assertTrue(PortalHost.until(() -> list(a).getAdapter().getCount() == 1));
		assertEquals("com.example.calc", text(a, 0, R.id.textV_local_pagername));
	}
}

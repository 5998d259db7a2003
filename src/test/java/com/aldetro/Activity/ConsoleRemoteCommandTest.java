/*
 * Exercises console commands that reach beyond overlays. They launch and background an installed
 * app, start the tool and web screens, switch main screen tabs and toggle the link button. They
 * also send system broadcasts and update the saved url list and local app cache. Setup registers a
 * launcher activity and saves preferences before join, so the app reads them during the session.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.aldetro.util.ACache;
import com.elberio.tool.activity.DownLoadActivity;
import com.elberio.tool.utils.Util;

import java.util.Objects;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the console's remote commands. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleRemoteCommandTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	/**
	 * Clearing started first makes the returned intent the first activity this command caused.
	 */
	private Intent startedBy(int cmd, String payload) throws Exception {
		s.started.clear();
		s.console.send(cmd, payload);
		assertTrue("activity for " + cmd, s.runUntil(() -> !s.started.isEmpty(), 3000));
		return s.started.get(0);
	}

	private boolean shown(String tag) {
		Fragment f = s.main.getSupportFragmentManager().findFragmentByTag(tag);
		// A tab counts as shown only when its fragment exists and is not hidden.
		return f != null && !f.isHidden();
	}

	private boolean sent(String action, Boolean barTaken) {
		// A null barTaken matches broadcasts that have no extras or no iscontrol extra, while true
		// or false must equal the boolean extra.
		for (Intent i : shadowOf(s.app).getBroadcastIntents())
			if (action.equals(i.getAction()) && Objects.equals(barTaken, i.getExtras() == null ? null : i.getExtras().get("iscontrol")))
				return true;
		return false;
	}

	@Test
	public void consoleCommandsReachAppsTabsBroadcastsAndSettings() throws Exception {
		s = new ConsoleSession();
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(s.app.getPackageManager()).addActivityIfNotPresent(notes);
		shadowOf(s.app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
		// Plan ids 71 and 8, which command 170 checks a link's pid against as whole entries.
		Util.saveStrPreference(s.app, "pids", "71,8");
		// An ordered url list, which command 172 reorders.
		Util.saveStrPreference(s.app, "url", "http://a/,http://b/,");
		s.join();

		// The app name and package followed by open& launch that package's launcher activity.
		assertEquals(notes, startedBy(56, "记事本,com.example.notes open&").getComponent());
		s.console.send(56, "记事本,com.example.notes close&");
		ActivityManager am = (ActivityManager) s.app.getSystemService(Context.ACTIVITY_SERVICE);
		// close& shows up as the package moved to the background in the activity manager shadow.
		assertTrue(s.runUntil(() -> "com.example.notes".equals(shadowOf(am).getBackgroundPackage()), 3000));
		// Command 163 starts the tool's own main screen.
		assertEquals(com.elberio.tool.activity.MainActivity.class.getName(), startedBy(163, "").getComponent().getClassName());

		s.console.send(148, "");
		assertTrue("upload tab", s.runUntil(() -> shown("uFFragment"), 3000));
		s.console.send(149, "");
		assertTrue("photo tab", s.runUntil(() -> shown("mPFragment"), 3000));
		s.console.send(154, "http://space/");
		assertTrue("home tab", s.runUntil(() -> shown("homeFragment"), 3000));

		s.console.send(165, "");
		assertTrue(s.runUntil(() -> !s.main.findViewById(R.id.link_state).isClickable(), 3000));
		s.console.send(166, "");
		assertTrue(s.runUntil(() -> s.main.findViewById(R.id.link_state).isClickable(), 3000));

		// Clears earlier broadcasts so sent() judges only these four commands.
		shadowOf(s.app).clearBroadcastIntents();
		for (int cmd : new int[] {31, 131, 29, 30})
			s.console.send(cmd, "");
		assertTrue(s.runUntil(() -> sent("mia.control.shutdown", null) && sent("mia.control.reboot", null)
				&& sent("mia.control.bar", true) && sent("mia.control.bar", false), 3000));

		// A link starting with / gets the API address prefixed, and everything from the first &&&&
		// is dropped from the url.
		Intent web = startedBy(170, "/index.php?app=sch&mod=Act&id=5&&&&讨论&&&&41&&&&1");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:9/index.php?app=sch&mod=Act&id=5", web.getStringExtra("url"));
		s.console.send(170, "http://x/?pid=7&cid=3&chapterid=98&&&&评分&&&&43&&&&3"); // plan 7 is not plan 71
		assertTrue(s.runUntil(() -> "用户没有在学习计划下!!!".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// Plan 8 is listed, so the download screen opens with the link's chapter id as chap.
		Intent tool = startedBy(170, "http://x/?pid=8&cid=3&chapterid=99&&&&评分&&&&42&&&&3");
		assertEquals(DownLoadActivity.class.getName(), tool.getComponent().getClassName());
		assertEquals("99", tool.getStringExtra("chap"));
		ListView rows = s.main.findViewById(R.id.listView_home_right);
		// The home list on the right then holds three rows.
		assertEquals(3, rows.getAdapter().getCount());

		s.console.send(171, "词典,http://dict/,2");
		s.console.send(172, "http://b/,x");
		assertTrue(s.runUntil(() -> "http://b/,http://a/,".equals(Util.getstrPrefarence(s.app, "url", "")), 3000));
		String apps = ACache.get(s.app).getAsString("local_app_key");
		// Command 171 adds an entry with its name and url to the local app cache, and with payload
		// 2 the icon is stored as "1".
		assertTrue(apps, apps.contains("\"name\":\"词典\"") && apps.contains("\"url\":\"http://dict/\""));
		assertTrue(apps, apps.contains("\"icon\":\"1\""));
	}
}

/*
 * Checks MainActivity's home screen against a portal stub that starts signed in. The profile
 * header fills in from the server and saves its values to preferences, and the avatar becomes the
 * 16-pixel bitmap the server serves. The statistics tile starts WebViewActivity with the
 * user-statistics address. Each test builds its own activity, and the PortalHost made in the
 * constructor answers its requests and is stopped after every test.
 */
package com.aldetro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.PortalHost;
import com.aldetro.Activity.R;
import com.aldetro.Activity.WebViewActivity;
import com.aldetro.util.Url;
import com.elberio.tool.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortalHomeTest {
	/**
	 * JUnit 4 makes a new instance for each test method, so every test gets its own signed-in
	 * host.
	 */
	private final PortalHost portal;

	public PortalHomeTest() throws Exception {
		portal = new PortalHost().signedIn();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/**
	 * Returns "" for a missing key, so an unsaved preference fails the equality check below
	 * instead of yielding null.
	 */
	private static String pref(String key) {
		return Util.getstrPrefarence(RuntimeEnvironment.getApplication(), key, "");
	}

	@Test
	public void headerShowsTheProfileFromTheServerAndTheAvatar() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView name = (TextView) main.findViewById(R.id.text_home_name);
		// The profile arrives asynchronously, so this waits for the name; the header fields after
		// it are read without waiting.
		assertTrue(PortalHost.until(() -> "张小明".equals(name.getText().toString())));
		assertEquals("一年级一班", ((TextView) main.findViewById(R.id.text_home_shcoolname)).getText().toString());
		assertEquals("一年级一班", ((TextView) main.findViewById(R.id.text_home_classname)).getText().toString());
		assertEquals("7260", ((TextView) main.findViewById(R.id.text_studytime)).getText().toString());
		assertEquals("3 门", ((TextView) main.findViewById(R.id.text_studycoures)).getText().toString());
		String[][] saved = {{"zsname", "张小明"}, {"classname", "一年级一班"}, {"classid", "11"}, {"pids", "11,12"},
				{"stutime", "7260"}, {"counum", "3"}, {"namestatus", "0"}};
		// Each pair is a preference key and its expected value; the key doubles as the assertion
		// message, so a failure names the preference.
		for (String[] p : saved) assertEquals(p[0], p[1], pref(p[0]));
		ImageView avatar = (ImageView) main.findViewById(R.id.img_home_userview);
		// the avatar comes from IMAGE_URL + pic (16x16 in stubs/data/upload), not the loading/failure placeholder
		assertTrue(PortalHost.until(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16));
	}

	@Test
	public void statisticsTileOpensTheUsersStatisticsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.linea_home_tongji).performClick();
		// The shadow only records the intent, so the browser screen is built from it explicitly
		// below.
		Intent open = shadowOf(main).getNextStartedActivity();
		String url = open.getStringExtra("url");
		// Expected address: the API base, then the user-detail path, then the query uid=101&jid=1.
		assertEquals(Url.API_Ip + Url.USERDETAIL_MOBILE + "uid=101&jid=1", url);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wb_statistical)).getLastLoadedUrl());
		// Robolectric's WebView only records the address it was asked to load, so the page is
		// fetched from the stub directly to check its content.
		String html = PortalHost.page(url);
		assertTrue(html, html.contains("<h1>学习统计</h1>") && html.contains("<td>积分</td><td>86</td>") && html.contains("<td>课程数</td><td>3</td>"));
	}
}

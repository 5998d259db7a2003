package com.elberio.tool.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elberio.tool.download.DownFileUtils;
import com.elberio.tool.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 11, the menu's evaluation APK: the version check answers "1", the APK is saved under LogisApks with its
 *  notification shown while it downloads and taken away when the file is whole; an answer that comes after the
 *  user left the list is dropped; an APK sent without a length is saved whole. */
@RunWith(RobolectricTestRunner.class)
public class ToolEvalApkTest {
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
		System.setProperty("eval.apk.server", s.host()); // read once, when the menu first asks
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void menuUpdateDownloadsTheEvaluationApkWithItsNotification() throws Exception {
		String name = s.app.getString(R.string.updateapkversion);
		String url = "http://" + s.host() + "/ApkServer/Evalapks/" + name;
		File apk = new File(Environment.getExternalStorageDirectory(), "LogisApks/" + name);
		NotificationManager nm = (NotificationManager) s.app.getSystemService(Context.NOTIFICATION_SERVICE);
		s.portal("student1@school.example");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();

		m.findViewById(R.id.softupdate).performClick();
		// one main-looper task at a time, so the notification is seen between the download's start and its end
		List<String> seen = new ArrayList<>();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (seen.isEmpty() || shadowOf(nm).size() > 0)) {
			if (main.isIdle()) {
				ToolSession.sleep(10);
				continue;
			}
			main.runOneTask();
			Notification n = shadowOf(nm).getNotification(url.hashCode());
			if (n != null)
				seen.add(((TextView) n.contentView.apply(s.app, null).findViewById(R.id.taskname)).getText().toString());
		}
		assertTrue(seen.toString(), seen.contains(s.app.getString(R.string.updateapk) + "-" + name));
		assertEquals(0, shadowOf(nm).size());
		assertArrayEquals(Files.readAllBytes(ToolSession.DATA.resolveSibling("apk/" + name)), Files.readAllBytes(apk.toPath()));

		// again, and the user leaves the list before the check answers: the answer is dropped
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		SampleFragment f = (SampleFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		c.get().findViewById(R.id.softupdate).performClick();
		c.pause().stop().destroy();
		end = System.currentTimeMillis() + 10000;
		while (!f.handler.hasMessages(0) && System.currentTimeMillis() < end)
			ToolSession.sleep(10);
		assertTrue(f.handler.hasMessages(0));
		ToolSession.idle();
		assertEquals(0, shadowOf(nm).size());

		// an APK sent without a length is saved whole
		byte[] served = Files.readAllBytes(ToolSession.DATA.resolveSibling("apk/" + name));
		HttpServer h = ToolSession.noLength(served);
		File whole = new File(Constant.LOGISAPKS, "whole.apk");
		new DownFileUtils(s.app, Arrays.asList("http://127.0.0.1:" + h.getAddress().getPort() + "/whole.apk"), nm, new Notification(),
				new RemoteViews(s.app.getPackageName(), R.layout.down_notification), name, Constant.LOGISAPKS).run();
		ToolSession.until(() -> whole.length() == served.length, 10000);
		assertArrayEquals(served, Files.readAllBytes(whole.toPath()));
		h.stop(0);
	}
}

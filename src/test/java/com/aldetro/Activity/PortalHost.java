package com.aldetro.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.aldetro.util.Url;
import com.elberio.tool.utils.Util;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The portal tests' part of the host: the stand-in portal on a free port, a signed-in user, the main looper driven while Volley works. */
public class PortalHost {
	public final StandInServer server = new StandInServer();
	public final String url;

	public PortalHost() throws Exception {
		this(Paths.get("stubs/data/server.json"));
	}

	/** The stand-in serving another data file (its folder holds the files it serves). */
	public PortalHost(java.nio.file.Path data) throws Exception {
		url = "http://127.0.0.1:" + server.start(0, data) + "/";
	}

	/** What a login as student1 (uid 101, groups 1 and 2) leaves in the prefs. */
	public PortalHost signedIn() {
		Context c = RuntimeEnvironment.getApplication();
		String[][] prefs = {{"Uid", "101"}, {"uname", "张小明"}, {"pic", "avatar_student.png"}, {"name", "student1@school.example"}, {"jid", "1"}, {"jname", "一年级一班"},
				{"jlist", "1,一年级一班;2,数学兴趣组;"}, {"1", "一年级一班"}, {"2", "数学兴趣组"}, {"app_url", url}};
		for (String[] p : prefs) Util.saveStrPreference(c, p[0], p[1]);
		Url.setAPI_Ip(url);
		return this;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static boolean until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** The page a browser ends on for this URL (redirects followed, cookies kept). */
	public static String page(String url) throws java.io.IOException {
		java.net.CookieHandler.setDefault(new java.net.CookieManager());
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} finally {
			java.net.CookieHandler.setDefault(null);
		}
	}

	public void stop() {
		server.stop();
	}
}

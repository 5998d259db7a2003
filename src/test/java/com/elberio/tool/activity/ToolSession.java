package com.elberio.tool.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.helper.DatabaseHelper;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.download.WriteHtmlThread;
import com.elberio.tool.utils.UpGradeUtils;
import com.elberio.tool.utils.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * Shared set-up of the scoring tool's job tests (API kept stable for the other tool tests): the stand-in server on a
 * free port of 127.0.0.1, a device on WiFi, and the tool's session as its own screens leave it.
 * Use: {@code ToolSession s = new ToolSession(); s.signIn("student1@school.example"); ... s.stop();}
 * Accounts (stubs/data/server.json, the portal's and the tool's alike): teacher1@school.example (102, teacher),
 * student1@school.example (101), student2@school.example (104), password 123456, group {@link #JID}.
 */
public final class ToolSession {
	public static final String JID = "1";
	public static final Path DATA = Paths.get("stubs/data/server.json");
	public final StandInServer server = new StandInServer();
	public final int port;
	public final Application app = RuntimeEnvironment.getApplication();

	/** Fresh tool state (the app's statics and its database helper), stand-in started, WiFi connected,
	 *  the tool's update check pointed at the stand-in. */
	public ToolSession() throws Exception {
		setStatic(DatabaseHelper.class, "helper", null);
		setStatic(ConstantApplication.class, "constantApplication", null);
		setStatic(MainLoginActivity.class, "dbgroupid", "");
		setStatic(MainLoginActivity.class, "dbserverid", "");
		setStatic(SampleFragment.class, "dbserverid", "");
		setStatic(DownLoadActivity.class, "size", 0);
		// per process on a device; Robolectric gives each test its own external storage folder
		setStatic(WriteHtmlThread.class, "ALBUM_PATH", Environment.getExternalStorageDirectory() + "/ScoreTool/");
		port = server.start(0, DATA);
		UpGradeUtils.VER_URL = "http://" + host() + "/index2.php?m=Android&c=Admin&a=upVersion&id=";
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** "127.0.0.1:port", the network server as typed in the tool's settings. */
	public String host() {
		return "127.0.0.1:" + port;
	}

	/** A server on a free port of 127.0.0.1 that answers every request with these bytes and no length (chunked). */
	public static HttpServer noLength(byte[] body) throws IOException {
		HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		h.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		});
		h.start();
		return h;
	}

	/** The row of the stand-in's data array (e.g. "accounts", "profiles") whose keys have these values. */
	public static JsonObject row(String array, String... keyValues) throws Exception {
		JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(DATA), "UTF-8")).getAsJsonObject();
		rows:
		for (JsonElement u : db.getAsJsonArray(array)) {
			for (int i = 0; i < keyValues.length; i += 2)
				if (!u.getAsJsonObject().get(keyValues[i]).getAsString().equals(keyValues[i + 1])) continue rows;
			return u.getAsJsonObject();
		}
		throw new IllegalArgumentException(array + java.util.Arrays.toString(keyValues));
	}

	/** The preferences that the portal's login (Uid, the first group's jid) and home screen (namestatus, the
	 *  profile's type) leave for this portal account and that the tool's screens read, then loaded as at process start. */
	public void portal(String name) throws Exception {
		JsonObject a = row("accounts", "name", name);
		String uid = a.get("uid").getAsString(), jid = a.getAsJsonArray("groups").get(0).getAsJsonObject().get("jid").getAsString();
		Util.saveStrPreference(app, "app_url", "http://" + host() + "/");
		Util.saveStrPreference(app, "Uid", uid);
		Util.saveStrPreference(app, "jid", jid);
		Util.saveStrPreference(app, "namestatus", row("profiles", "uid", uid, "jid", jid).get("type").getAsString());
		Util.saveStrPreference(app, "name", name);
		((ConstantApplication) app).spee();
	}

	/** The tool's login screen: system settings (group, school, this network server, training server ip/port if
	 *  given), then name/password, "remember", online or offline, login. Returns the screen after it answered. */
	public MainLoginActivity login(String name, String password, boolean online, String trainIp, String trainPort) {
		MainLoginActivity a = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		a.findViewById(R.id.imageView4).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.jid)).setText(JID);
		((EditText) d.findViewById(R.id.xxmc)).setText("实训学校");
		((EditText) d.findViewById(R.id.networkserver)).setText(host());
		((EditText) d.findViewById(R.id.serip)).setText(trainIp == null ? "" : trainIp);
		((EditText) d.findViewById(R.id.setport)).setText(trainPort == null ? "" : trainPort);
		d.findViewById(R.id.save).performClick();
		((EditText) a.findViewById(R.id.username)).setText(name);
		((EditText) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.imageView3).performClick();
		a.findViewById(online ? R.id.imageView1 : R.id.imageView2).performClick();
		a.findViewById(R.id.btn_login).performClick();
		until(() -> a.isFinishing() || !online || ((ProgressBar) field(a, "Probar")).getVisibility() != View.VISIBLE, 12000);
		return a;
	}

	/** The menu's download (data "1"): tap start, wait for 100 and for the rows and pages written after it. */
	public DownLoadActivity download() {
		return download("1", "0", "0", "0");
	}

	/** The download screen as its openers start it (data "0" = from a classroom activity / empty task list). */
	public DownLoadActivity download(String data, String cid, String pid, String chap) {
		Intent i = new Intent(app, DownLoadActivity.class).putExtra("data", data).putExtra("cid", cid).putExtra("pid", pid).putExtra("chap", chap);
		DownLoadActivity d = Robolectric.buildActivity(DownLoadActivity.class, i).setup().get();
		// the screen reads the stored rows on a worker thread before a user can tap
		until(() -> field(d, "dbTaskDao") != null, 5000);
		sleep(300);
		d.findViewById(R.id.finish).performClick();
		until(() -> ((ProgressBar) d.findViewById(R.id.progressBar1)).getProgress() >= 100, 15000);
		sleep(500);
		idle();
		return d;
	}

	/** "Log in and download as user X": the portal's preferences for X, then the download of X's data. */
	public DownLoadActivity signIn(String name) throws Exception {
		portal(name);
		return download();
	}

	/** Builds and starts the next activity the app started, which must be of this class. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T next(Class<T> cls) {
		Intent i = shadowOf(app).getNextStartedActivity();
		if (i == null || !cls.getName().equals(i.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + ", started: " + i);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Rows of a tool table matching the where clause (read through the app's own DAO). */
	public int count(String table, String where) {
		int n = 0;
		for (UniversalValueObject u : new TaskDaoImpl(app, new DbTaskModel())
				.loadBySQLStatementAndReturnFields("SELECT COUNT(*) AS N FROM " + table + " WHERE " + where, new String[] { "N" }))
			n = u.getInt("N");
		return n;
	}

	public void stop() {
		server.stop();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (background threads are real), or fails after ms. */
	public static void until(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			sleep(20);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A private field of the app's object (a view or state the screen keeps). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void setStatic(Class<?> c, String name, Object v) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, v);
	}
}

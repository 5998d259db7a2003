package com.elberio.tool.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elberio.tool.utils.UpGradeUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Job 11, tool update at login: a newer version is offered by an optional dialog; "update" downloads the APK with
 *  its notification (a stale file of another size is replaced) and offers it for install; once the whole APK is
 *  there, "update" offers it at once; an APK sent without a length is offered too. */
@RunWith(RobolectricTestRunner.class)
public class ToolUpdateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final StandInServer server = new StandInServer();
	private final Application app = RuntimeEnvironment.getApplication();
	private byte[] served;

	@Before
	public void setUp() throws Exception {
		// a copy of the stand-in's data in which the tool's version is newer than the app's V1.1.0
		JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(ToolSession.DATA), "UTF-8")).getAsJsonObject();
		JsonObject tool = db.getAsJsonObject("updates").getAsJsonObject("1002"); // id of the tool (UpGradeUtils, not loaded before the setting)
		tool.addProperty("version", "V1.2.0");
		Path data = tmp.getRoot().toPath().resolve("server.json");
		Files.write(data, db.toString().getBytes("UTF-8"));
		Path apk = data.resolveSibling(tool.get("apk").getAsString());
		Files.createDirectories(apk.getParent());
		served = Files.readAllBytes(ToolSession.DATA.resolveSibling(tool.get("apk").getAsString()));
		Files.write(apk, served);
		System.setProperty("tool.update.server", "127.0.0.1:" + server.start(0, data));
		UpGradeUtils.VER_URL = "http://" + System.getProperty("tool.update.server") + "/index2.php?m=Android&c=Admin&a=upVersion&id="; // loaded once a class
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newerVersionIsOfferedDownloadedWithNotificationAndOfferedForInstall() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		File apk = new File(UpGradeUtils.dirName + "ScoreTool_V1.2.0");
		apk.getParentFile().mkdirs(); // the device's Download folder

		AlertDialog d = offer();
		assertEquals(View.VISIBLE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ToolSession.idle(); // the dialog hands its clicks to the main looper
		assertFalse(d.isShowing());
		assertNull(shadowOf(nm).getNotification(1));
		assertFalse(apk.exists());

		Files.write(apk.toPath(), "partial".getBytes("UTF-8"));
		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ToolSession.until(() -> shadowOf(nm).getNotification(1) != null && shadowOf(nm).getNotification(1).contentIntent != null, 10000);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("下载完成!", ((TextView) n.contentView.apply(app, null).findViewById(R.id.nt_textView1)).getText().toString());
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertInstall(shadowOf(n.contentIntent).getSavedIntent(), apk);

		shadowOf(app).clearNextStartedActivities();
		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ToolSession.idle();
		assertInstall(shadowOf(app).getNextStartedActivity(), apk);
	}

	@Test
	public void apkSentWithoutALengthIsOfferedForInstall() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		File apk = new File(UpGradeUtils.dirName + "ScoreTool_V1.2.0");
		apk.getParentFile().mkdirs();
		apk.delete();
		// an update server that sends its answers without a length
		HttpServer files = ToolSession.noLength(served);
		HttpServer check = ToolSession.noLength(("{update:'true',appname:'ScoreTool',chcode:'" + served.length + "',coercive:'0',version:'V1.2.0',"
				+ "apkurl:'http://127.0.0.1:" + files.getAddress().getPort() + "/tool.apk'}").getBytes("UTF-8"));
		UpGradeUtils.VER_URL = "http://127.0.0.1:" + check.getAddress().getPort() + "/?id=";

		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ToolSession.until(() -> shadowOf(nm).getNotification(1) != null && shadowOf(nm).getNotification(1).contentIntent != null, 10000);
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertInstall(shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent(), apk);
		files.stop(0);
		check.stop(0);
		apk.delete(); // the folder is the same for the other test
	}

	/** The login screen as it opens; its update check's dialog once the stand-in answered. */
	private AlertDialog offer() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(MainLoginActivity.class).setup();
		ToolSession.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertInstall(Intent i, File apk) {
		assertNotNull(i);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(apk), i.getData());
		assertEquals("application/vnd.android.package-archive", i.getType());
	}
}

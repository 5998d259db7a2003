/*
 * Checks the in-app update flow, with the update host routed to a local portal server through the
 * JVM's HTTP proxy properties set by PortalPages.main. The about dialog shows the installed and
 * offered versions. A newer APK whose package and signature match the installed app ends in a
 * notification whose tap installs it, and the login screen then offers it. A download whose
 * signature does not match fails on every try, and an equal version or an unreachable host gives
 * the already-latest toast with nothing downloaded. @After clears the proxy and stops every
 * server.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.aldetro.Activity.helper.DownLoadManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check's fixed host www.classroom.example reaches a stand-in through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class PortalUpdateTest {
	/**
	 * Field initialisers run once per test instance, so each test gets its own signed-in server on
	 * a new port; the empty constructor exists only to declare their exception.
	 */
	private final PortalHost host = new PortalHost().signedIn();
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/** Where the newer version (v2.0.7 in the data file) is saved. */
	private final File apk = new File(DownLoadManager.dirName + "CfClass_v2.0.7");
	private PortalHost other;

	public PortalUpdateTest() throws Exception {
	}

	@Before
	public void allowUnknownSources() {
		apk.delete(); // DownLoadManager.dirName outlives a test's device
		// Turns on installs from unknown sources in the simulated settings before each test.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
	}

	@After
	public void stop() {
		PortalPages.proxy(null);
		host.stop();
		if (other != null) other.stop();
	}

	/** Robolectric reads no APK file: the host says the downloaded one is this app, signed as the installed one. */
	private void downloadIsThisApp() {
		Signature sig = new Signature("0a0b0c");
		// Installed package and downloaded archive get the same signature, so a comparison of the
		// two matches; tests that skip this keep them different.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {sig};
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] {sig};
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
	}

	/** Opens "about" from the drawer; returns the dialog. */
	private static Dialog about(MainActivity a) {
		a.findViewById(R.id.btn_popu_update).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Text of the update notification once the download has ended. */
	private String downloaded() throws Exception {
		// Waits until exactly one notification shows and its text has left the in-progress status.
		assertTrue(PortalHost.until(() -> notes.getActiveNotifications().length == 1 && !status().equals("下载中...")));
		return status();
	}

	private String status() {
		Notification n = shadowOf(notes).getNotification(1);
		// The notification uses a custom RemoteViews layout, so its text is read by inflating
		// contentView and finding the status TextView.
		return ((TextView) n.contentView.apply(app, null).findViewById(R.id.nt_textView1)).getText().toString();
	}

	@Test
	public void aboutShowsVersionsAndOnlineUpdateDownloadsTheNewerApkAndOffersItForInstall() throws Exception {
		downloadIsThisApp();
		MainActivity a = PortalPages.main(host.url);
		String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertEquals("当前版本号:" + installed, ((TextView) a.findViewById(R.id.tv_popu_versions)).getText().toString());
		Dialog about = about(a);
		assertTrue(about.isShowing());
		assertEquals("未来课堂 V" + installed, text(about, R.id.textV_message_name));
		assertEquals("v2.0.7", text(about, R.id.textV_version_number));

		about.findViewById(R.id.negativeButton).performClick();
		assertEquals("下载完成!", downloaded());
		// The saved file must match the served APK byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/apk/portal.apk")), Files.readAllBytes(apk.toPath()));
		// Unwraps the notification's PendingIntent into the intent a tap would fire.
		Intent install = shadowOf(shadowOf(notes).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// the login screen's update prompt offers the downloaded APK for install at once
		Robolectric.buildActivity(LoginActivity.class).setup();
		// Waits for ConsoleOverlays.shown() to be non-empty, then drains started activities so the
		// next one read comes from the yes button.
		assertTrue(PortalHost.until(() -> !ConsoleOverlays.shown().isEmpty()));
		while (shadowOf(app).getNextStartedActivity() != null) ;
		ConsoleOverlays.shown().get(0).findViewById(R.id.up_yes).performClick();
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void downloadThatIsNotThisAppIsRefusedEachTimeItIsTried() throws Exception {
		MainActivity a = PortalPages.main(host.url);
		Dialog about = about(a);
		about.findViewById(R.id.negativeButton).performClick();
		assertEquals("下载出错，请重新下载！！", downloaded());
		// A failed download leaves no tap action on the notification.
		assertNull(shadowOf(notes).getNotification(1).contentIntent);

		// Clearing the old notification makes downloaded() wait for the second attempt's own
		// result.
		notes.cancelAll();
		about(a).findViewById(R.id.negativeButton).performClick();
		assertEquals("下载出错，请重新下载！！", downloaded());
	}

	@Test
	public void noNewerVersionSaysSoAndDownloadsNothing() throws Exception {
		Path data = Files.createTempFile("server", ".json");
		data.toFile().deleteOnExit();
		// A copy of the server data offers VERSION_NUM instead of v2.0.7, so the offered version
		// equals the app's.
		Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/data/server.json")), "UTF-8")
				.replace("\"v2.0.7\"", "\"" + DownLoadManager.VERSION_NUM + "\"").getBytes("UTF-8"));
		other = new PortalHost(data);
		MainActivity a = PortalPages.main(other.url);
		about(a).findViewById(R.id.negativeButton).performClick();
		assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());
		assertEquals(0, notes.getActiveNotifications().length);
	}

	@Test
	public void withTheUpdateHostUnreachableAboutShowsTheInstalledVersion() throws Exception {
		int closed;
		// Binding port 0 and closing the socket gives a free port nobody listens on, so the update
		// request fails to connect.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		MainActivity a = PortalPages.main("http://127.0.0.1:" + closed + "/");
		Dialog about = about(a);
		String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// With no answer, the dialog shows the installed version as the offered one.
		assertEquals(installed, text(about, R.id.textV_version_number));
		about.findViewById(R.id.negativeButton).performClick();
		assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());
		assertFalse(apk.exists());
	}
}

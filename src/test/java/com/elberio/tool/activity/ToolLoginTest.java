/*
 * Tests the tool's login screens against the session's server. An online login stores the user,
 * group and training server, and opens the course list. A wrong online password keeps the screen
 * open with a message. An offline login is checked only against the stored user. The screen hides
 * a saved password, needs WiFi and asks before closing. A second login screen must send a password
 * containing '&' and '+' intact.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.daoImpl.GroupDaoImpl;
import com.elberio.tool.db.daoImpl.LoginUserDaoImpl;
import com.elberio.tool.db.daoImpl.ServerDaoImpl;
import com.elberio.tool.db.pojo.DbGroupModel;
import com.elberio.tool.db.pojo.DbLoginUserModel;
import com.elberio.tool.db.pojo.DbServerModel;
import com.elberio.tool.model.Version;
import com.elberio.tool.utils.Util;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the tool's login screen, online and offline, its system settings dialog and the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class ToolLoginTest {
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void onlineLoginSavesSettingsAndUserThenOpensCourseList() {
		MainLoginActivity a = s.login("student1@school.example", "123456", true, "127.0.0.1", "8080");

		// The first started intent after a successful online login is the course list.
		Intent next = shadowOf(s.app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		ConstantApplication c = ConstantApplication.getInstance();
		assertEquals("101", c.getUserid());
		assertEquals("student", c.getLx());
		assertTrue(c.isIslogin());
		List<DbLoginUserModel> users = new LoginUserDaoImpl(s.app, new DbLoginUserModel()).find();
		assertEquals(1, users.size());
		// The password is not stored as typed; trim is applied before the comparison.
		assertEquals("MTIzNDU2", users.get(0).getPassword().trim());
		// The user asked to remember the password, and this row is marked as the last login.
		assertEquals("yes", users.get(0).getRemepass());
		assertEquals("1", users.get(0).getLast());
		DbGroupModel g = new GroupDaoImpl(s.app, new DbGroupModel()).find().get(0);
		// Group id, school name and network server are joined with "|" so that one assertion
		// checks all three against the session's values.
		assertEquals(ToolSession.JID + "|实训学校|" + s.host(), g.getGroupid() + "|" + g.getSchoolname() + "|" + g.getNetworkserver());
		DbServerModel t = new ServerDaoImpl(s.app, new DbServerModel()).find().get(0);
		assertEquals("127.0.0.1:8080", t.getIp() + ":" + t.getPort());
		// the update check at start asked the stand-in (same version: no update dialog)
		Version v = ToolSession.field(ToolSession.field(a, "dlm"), "versions");
		assertEquals("false", v.upDate);
	}

	@Test
	public void wrongPasswordOnlineShowsTheFailureAndStays() {
		MainLoginActivity a = s.login("student1@school.example", "654321", true, null, null);

		assertFalse(a.isFinishing());
		// No activity is started after a failed online login.
		assertNull(shadowOf(s.app).getNextStartedActivity());
		// Promx is a private TextView, read by reflection.
		String shown = ((TextView) ToolSession.field(a, "Promx")).getText().toString();
		assertEquals("\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\u0237....", shown);
	}

	@Test
	public void offlineLoginChecksTheStoredUser() {
		// An online login first stores the user, so the offline attempts have a record to check
		// against.
		s.login("student1@school.example", "123456", true, null, null);
		// Clears that login's intent, so the null check below sees only the offline attempts.
		shadowOf(s.app).clearNextStartedActivities();

		// Offline with the wrong password: a toast, and the screen stays.
		MainLoginActivity wrong = s.login("student1@school.example", "000000", false, null, null);
		assertEquals("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());
		// An offline user with no stored record also stays, with a different toast.
		MainLoginActivity unknown = s.login("student2@school.example", "123456", false, null, null);
		assertEquals("\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...", ShadowToast.getTextOfLatestToast());
		assertFalse(unknown.isFinishing());
		assertNull(shadowOf(s.app).getNextStartedActivity());

		// Emptying the user id makes the check below prove that the offline login sets it again.
		ConstantApplication.getInstance().setUserid("");
		MainLoginActivity right = s.login("student1@school.example", "123456", false, null, null);
		assertTrue(right.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(s.app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("101", ConstantApplication.getInstance().getUserid());
		// An offline login sets the user id but leaves the logged-in flag false.
		assertFalse(ConstantApplication.getInstance().isIslogin());
	}

	@Test
	public void screenHidesTheSavedPasswordNeedsWifiAndAsksBeforeClosing() {
		Util.saveStrPreference(s.app, "name", "student1@school.example"); // as the portal's login leaves them
		Util.saveStrPreference(s.app, "passwd", "123456");
		ConnectivityManager cm = (ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // a device without WiFi
		ConstantApplication.getInstance().setJid(ToolSession.JID);
		MainLoginActivity a = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		// The toast shown at start must not reveal the saved password.
		assertFalse(ShadowToast.getTextOfLatestToast().contains("123456"));

		((EditText) a.findViewById(R.id.username)).setText("student1@school.example");
		((EditText) a.findViewById(R.id.password)).setText("123456");
		a.findViewById(R.id.btn_login).performClick();
		// Without WiFi, the login click only shows a toast naming WIFI.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("WIFI"));

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The private close dialog is read by reflection; back must show it and leave the screen
		// open.
		AlertDialog close = ToolSession.field(a, "CloseDialog");
		assertTrue(close.isShowing());
		assertFalse(a.isFinishing());
		// Confirming, then running the main looper, finishes the screen.
		close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ToolSession.idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherLoginScreenSendsAPasswordWithReservedCharacters() {
		// Reads the server's user list by reflection and gives the user at index 1 a password with
		// '&' and '+', characters that carry meaning in a URL-encoded form.
		JsonObject student1 = ToolSession.<JsonObject>field(s.server, "tool").getAsJsonArray("users").get(1).getAsJsonObject();
		student1.addProperty("password", "12&3+4");
		ConstantApplication.getInstance().setJid(ToolSession.JID);
		// LoginActivity takes the group id and server address from the application object, so both
		// are set before it is built.
		ConstantApplication.getInstance().setNetserverurl(s.host());
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.editText1)).setText(student1.get("username").getAsString());
		((EditText) a.findViewById(R.id.editText2)).setText("12&3+4");
		a.findViewById(R.id.btn_login).performClick();
		// Polls for up to 12 seconds until the screen finishes; the user id must then be 101.
		ToolSession.until(a::isFinishing, 12000);
		assertEquals("101", ConstantApplication.getInstance().getUserid());
	}
}

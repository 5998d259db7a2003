/*
 * Exercises LoginActivity against a local portal server started by PortalHost. A good login saves
 * the user, groups, server list and password in preferences and opens MainActivity. A fresh login
 * screen's drop-downs then offer the saved servers and account. Further tests cover a wrong
 * password showing the server's message, an email-or-phone check made before any request, and the
 * hidden tap target. setUp starts a new server and activity for every test, and tearDown stops the
 * server.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalLoginTest {
	private PortalHost portal;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		portal = new PortalHost();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private void type(String name, String passwd) {
		((EditText) login.findViewById(R.id.login_name_editText1)).setText(name);
		((EditText) login.findViewById(R.id.login_password_editText2)).setText(passwd);
		// typed without "http://": the app adds it
		((EditText) login.findViewById(R.id.login_url_editText3)).setText(portal.url.substring(7));
		login.findViewById(R.id.btn_mian_login).performClick();
	}

	/**
	 * Missing keys read as "", so a cleared key and a never-set key compare the same.
	 */
	private String pref(String key) {
		return Util.getstrPrefarence(RuntimeEnvironment.getApplication(), key, "");
	}

	@Test
	public void loginProbesTheTypedServerSavesTheUserAndOpensTheMainScreen() throws Exception {
		type("student1@school.example", "123456");
		// Login runs through Volley off the main thread, so the main looper is pumped until the
		// activity finishes, for at most 10 s.
		assertTrue(PortalHost.until(() -> login.isFinishing()));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", pref("Uid"));
		assertEquals("1,一年级一班;2,数学兴趣组;", pref("jlist"));
		assertEquals("1", pref("jid"));
		assertEquals("一年级一班", pref("jname"));
		assertEquals(portal.url, pref("app_url"));
		// Only the part up to and including the comma is checked: the saved server entry starts
		// with this server's URL.
		assertTrue(pref("url").startsWith(portal.url + ","));
		// The password is stored under the account name itself as the preference key.
		assertEquals("123456", pref("student1@school.example"));
		// IMAGE_URL plus the saved picture name must give the portal's upload path, so IMAGE_URL
		// was set from the typed server.
		assertEquals(portal.url + "data/upload/avatar_student.png", com.aldetro.util.Url.IMAGE_URL + pref("pic"));

		// back on the login screen, the drop-downs offer the saved user (with its password) and servers
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A freshly created login screen pre-fills the URL field with the last server used.
		assertEquals(portal.url, text(R.id.login_url_editText3));
		login.findViewById(R.id.iv_login_url_list).performClick();
		// Three entries in this order, with the server just used in the middle.
		assertEquals(List.of("http://server.example/", portal.url, "http://192.168.1.240/"), dropDown());
		login.findViewById(R.id.iv_login_user_clear).performClick();
		login.findViewById(R.id.iv_login_user_down).performClick();
		assertEquals(List.of("student1@school.example"), dropDown());
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_login_name_window)).getChildAt(0).performClick();
		assertEquals("student1@school.example", text(R.id.login_name_editText1));
		assertEquals("123456", text(R.id.login_password_editText2));
		// a saved account is forgotten through its row's clear icon
		login.findViewById(R.id.iv_login_user_down).performClick();
		dropDown();
		View clear = ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_login_name_window)).getChildAt(0).findViewById(R.id.iv_down_clear);
		assertEquals(View.VISIBLE, clear.getVisibility());
		// Clearing the only saved account empties both the account list and that account's stored
		// password.
		clear.performClick();
		assertEquals("", pref("users"));
		assertEquals("", pref("student1@school.example"));

		// the saved group 1 is not this account's only group 311
		type("student3@school.example", "123456");
		assertTrue(PortalHost.until(() -> login.isFinishing()));
		// Here the account's single group replaces the jid 1 left over from the first login.
		assertEquals("311", pref("jid"));
		assertEquals("三年级一班", pref("jname"));
	}

	private String text(int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	/** The entries of the drop-down that is showing. */
	private static List<String> dropDown() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		ListView lv = (ListView) w.getContentView().findViewById(R.id.lv_login_name_window);
		// ListView rows exist only after layout; populateItems builds them so getChildCount and
		// getChildAt can see them.
		shadowOf(lv).populateItems();
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) r.add(((TextView) lv.getChildAt(i).findViewById(R.id.tv_login_name_email)).getText().toString());
		return r;
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
		type("student1@school.example", "654321");
		assertTrue(PortalHost.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", pref("Uid"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void nameThatIsNeitherEmailNorPhoneIsRefusedBeforeAnyRequest() throws Exception {
		type("student1", "123456");
		assertEquals("请输入正确的邮箱或手机号", ShadowToast.getTextOfLatestToast());
		type("13800138003", "123456"); // a phone number passes; this account has no group: a silent stop
		// This account's login opens no screen, so the wait is on the saved Uid instead of on
		// finishing.
		assertTrue(PortalHost.until(() -> "103".equals(pref("Uid"))));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void fourTapsOnTheHiddenTargetOpenNothingWithoutALogin() {
		// goMain is the hidden target's handler. Four calls with a null view must neither open a
		// screen nor switch on debug logging.
		for (int i = 0; i < 4; i++) login.goMain(null);
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(L.isDebug);
	}
}

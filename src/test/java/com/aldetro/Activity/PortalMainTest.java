/*
 * Runs MainActivity for the user that PortalHost.signedIn wrote into preferences, against a local
 * portal server. Each bottom tab must show its fragment and become selected. Back from a tab
 * returns home, and a second back only warns. Logout is refused while a teacher is connected;
 * otherwise it clears the session and opens LoginActivity. The group popup keeps the group on
 * cancel, and on save it stores the new group and reloads the home profile from the server.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elberio.tool.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalMainTest {
	private PortalHost portal;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		portal = new PortalHost().signedIn();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private String pref(String key) {
		return Util.getstrPrefarence(RuntimeEnvironment.getApplication(), key, "");
	}

	/**
	 * Returns the last fragment, in this tag order, that is added and not hidden, or null if none
	 * is.
	 */
	private Fragment shown() {
		Fragment f = null;
		for (String tag : new String[]{"homeFragment", "gDFragment", "uFFragment", "rFragment", "mPFragment", "lAFragment"}) {
			Fragment t = main.getSupportFragmentManager().findFragmentByTag(tag);
			if (t != null && t.isAdded() && !t.isHidden()) f = t;
		}
		return f;
	}

	@Test
	public void tabsOpenTheirPagesDrawerShowsTheUserBackReturnsHomeLogoutOpensLogin() throws Exception {
		int[] tabs = {R.id.ll_main_gd, R.id.ll_main_upFile, R.id.ll_main_receiveFile, R.id.ll_main_myphoto, R.id.ll_main_localApp, R.id.ll_main_home};
		String[] pages = {"GroupDiscussionFragment", "UpFileFragment", "ReceiveFragment", "MyPhotoFragment", "LocalAppFragment", "HomeFragment"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// A condition already true idles the main looper once for 50 ms, enough to run posted
			// fragment transactions.
			PortalHost.until(() -> true);
			assertEquals(pages[i], shown().getClass().getSimpleName());
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}
		assertEquals("student1@school.example", ((TextView) main.findViewById(R.id.text_user)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.tv_popu_versions)).getText().toString().startsWith("当前版本号:"));

		main.findViewById(R.id.ll_main_gd).performClick();
		// Back from a tab other than home switches to home instead of leaving.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PortalHost.until(() -> true);
		assertEquals("HomeFragment", shown().getClass().getSimpleName());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		com.aldetro.Activity.Application.StuApplication app = (com.aldetro.Activity.Application.StuApplication) main.getApplication();
		// The same dialog is clicked twice: the refusal leaves it open, so the second click runs
		// once the flag is cleared.
		app.setLogin(true); // a teacher is connected: no logout
		main.findViewById(R.id.login_cancel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_confirmok).performClick();
		assertEquals("请先与老师断开连接", ShadowToast.getTextOfLatestToast());
		assertEquals("101", pref("Uid"));
		app.setLogin(false);
		confirm.findViewById(R.id.dialog_confirmok).performClick();
		assertEquals("", pref("Uid"));
		assertEquals("", pref("passwd"));
		Intent next = shadowOf(main).getNextStartedActivity();
		// Logout may start other activities first, so started intents are drained until the
		// LoginActivity one; intents with no component are skipped.
		while (next != null && !LoginActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()))
			next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void groupSwitchSavesTheChosenGroupAndReloadsTheHomeProfile() throws Exception {
		TextView classname = (TextView) main.findViewById(R.id.text_home_classname);
		// The home profile arrives through Volley, so the test waits for the class name to be
		// filled in.
		assertTrue(PortalHost.until(() -> "一年级一班".equals(classname.getText().toString())));
		main.findViewById(R.id.linea_group_name).performClick();
		PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) groups.getContentView().findViewById(R.id.popu_listview);
		shadowOf(list).populateItems();
		// Position 1 is the second of the two groups saved by signedIn.
		shadowOf(list).performItemClick(1);
		main.findViewById(R.id.linea_set_camcel).performClick(); // cancel keeps the group
		assertEquals("一年级一班", pref("jname"));
		assertEquals("一年级一班", ((TextView) main.findViewById(R.id.group_name)).getText().toString());
		main.findViewById(R.id.linea_group_name).performClick();
		shadowOf(list).performItemClick(1);
		main.findViewById(R.id.linea_set_save).performClick();
		assertEquals("2", pref("jid"));
		assertEquals("数学兴趣组", pref("jname"));
		assertTrue(PortalHost.until(() -> "数学兴趣组".equals(classname.getText().toString())));
		// Study time and class id come from the server's profile for the newly chosen group.
		assertEquals("1800", ((TextView) main.findViewById(R.id.text_studytime)).getText().toString());
		assertEquals("21", pref("classid"));
	}
}

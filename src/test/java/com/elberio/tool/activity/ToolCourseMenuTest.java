/*
 * Tests the tool's main screen. The course grid is empty for a portal user before any download and
 * shows one course after it. Clicking the course opens ClassIntroActivity with its course and
 * project ids, each side-menu item starts its own screen, and logging out leads to the login
 * screen. The other tests check that only a teacher can open and save the training-server editor,
 * and that back closes an open side menu before it closes the screen.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elberio.tool.db.daoImpl.ServerDaoImpl;
import com.elberio.tool.db.pojo.DbServerModel;
import com.elberio.tool.utils.Util;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the tool's course list (this user's and group's courses, reloaded on "refresh") and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class ToolCourseMenuTest {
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
	public void courseListReloadsOnRefreshOpensCourseAndMenuScreens() throws Exception {
		s.portal("student1@school.example");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Before any download this user has no courses, so the grid starts with no items.
		assertEquals(0, ((GridView) c.get().findViewById(R.id.course_list)).getCount());

		// The download runs after the activity is set up, and the same instance is then read
		// again, so the grid must reload on its own, without the activity being rebuilt.
		s.download();
		MainActivity m = c.get();
		GridView grid = m.findViewById(R.id.course_list);
		assertEquals(1, grid.getCount());
		// With a null convert view the adapter builds a fresh cell, which also serves as the view
		// passed to the click.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("网页设计基础2021", ((TextView) cell.findViewById(R.id.course_mc)).getText().toString());
		// Drops queued intents, so the next started activity is the one from this click.
		shadowOf(s.app).clearNextStartedActivities();
		grid.performItemClick(cell, 0, 0);
		Intent open = shadowOf(s.app).getNextStartedActivity();
		assertEquals(ClassIntroActivity.class.getName(), open.getComponent().getClassName());
		// The two extras are joined with "|" so that one assertion checks both: course 1 in
		// project 11.
		assertEquals("1|11", open.getStringExtra("cid") + "|" + open.getStringExtra("pid"));

		// The two arrays are parallel: the menu item at index i must start the screen at index i.
		// Each intent is taken right after its click, so none pile up.
		int[] items = { R.id.setinfo, R.id.download, R.id.upload, R.id.clearcache, R.id.server };
		Class<?>[] screens = { SetActivity.class, DownLoadActivity.class, UploadActivity.class, ClearcacheActivity.class, ServerActivity.class };
		for (int i = 0; i < items.length; i++) {
			m.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(s.app).getNextStartedActivity().getComponent().getClassName());
		}
		m.findViewById(R.id.login).performClick(); // logged in: "log out?" then the login screen
		// The positive button confirms the log-out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work, so the login screen is started and this screen
		// finishes before the checks.
		ToolSession.idle();
		assertEquals(MainLoginActivity.class.getName(), shadowOf(s.app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(m.isFinishing());

		// another portal user in the same process: the list is that user's (nothing downloaded yet)
		Util.saveStrPreference(s.app, "Uid", "104");
		assertEquals(0, ((GridView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.course_list)).getCount());
	}

	@Test
	public void trainingServerEditorIsForTeachersOnly() throws Exception {
		s.portal("student1@school.example");
		Activity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.text_set).performClick();
		// A student only gets a toast: the panel stays hidden and no server row is written.
		assertEquals("学生没有权限！！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, m.findViewById(R.id.tool_main_set).getVisibility());
		assertTrue(new ServerDaoImpl(s.app, new DbServerModel()).find().isEmpty());

		// A fresh activity is built after the teacher's portal sign-in, so it starts with the
		// teacher's role.
		s.portal("teacher1@school.example");
		m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.text_set).performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.tool_main_set).getVisibility());
		((EditText) m.findViewById(R.id.editText1)).setText("127.0.0.1");
		((EditText) m.findViewById(R.id.editText2)).setText("8080");
		// Saving writes the typed ip and port as the first server row and hides the panel again.
		m.findViewById(R.id.text_bcun).performClick();
		DbServerModel t = new ServerDaoImpl(s.app, new DbServerModel()).find().get(0);
		assertEquals("127.0.0.1:8080", t.getIp() + ":" + t.getPort());
		assertEquals(View.GONE, m.findViewById(R.id.tool_main_set).getVisibility());
	}

	@Test
	public void backClosesTheOpenMenuBeforeClosingTheList() throws Exception {
		s.portal("student1@school.example");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.btn_image).performClick(); // the side menu opens
		// Back is sent as a down and up pair, as a real key press would be; this first press must
		// only close the menu.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(m.isFinishing());
		// The menu is held in a private field, which ToolSession.field reads by reflection.
		assertFalse(((SlidingMenu) ToolSession.field(m, "menu")).isMenuShowing());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With the menu closed, the same key press finishes the activity.
		assertTrue(m.isFinishing());
	}
}

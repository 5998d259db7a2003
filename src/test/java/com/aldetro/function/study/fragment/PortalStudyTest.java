/*
 * Checks the study course lists in MainActivity's home fragment on a landscape tablet
 * configuration. The learning and history lists come from the stub server, and a row opens its
 * course page. Teaching courses are offered only to a teacher. Lists page ten rows at a time on
 * scroll, a pull-down refresh returns to the first page, and an empty list shows its empty view.
 * The home screen's course popup switches between child fragments tagged fragment_a, fragment_b
 * and fragment_c. One test gives the stub a generated data file with twelve learning courses.
 */
package com.aldetro.function.study.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.PortalHost;
import com.aldetro.Activity.R;
import com.aldetro.Activity.WebViewActivity;
import com.aldetro.util.Url;
import com.aldetro.widget.AutoListView;
import com.elberio.tool.utils.Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet's screen: the course list gets its room
public class PortalStudyTest {
	private PortalHost portal;
	private MainActivity main;
	private ActivityController<MainActivity> screen;

	@After
	public void tearDown() {
		// The portal stays null if a test fails before open.
		if (portal != null) portal.stop();
	}

	private void open(PortalHost host) {
		// The host is signed in before the activity is built, since setup already starts its
		// requests.
		portal = host.signedIn();
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
	}

	private Fragment courses(String tag) {
		// Course lists are child fragments of the fragment tagged homeFragment, found by their own
		// tags.
		return main.getSupportFragmentManager().findFragmentByTag("homeFragment").getChildFragmentManager().findFragmentByTag(tag);
	}

	private static AutoListView list(Fragment f) {
		return (AutoListView) f.getView().findViewById(R.id.lv_autolistview);
	}

	/** Course rows shown (header and footer rows left out). */
	private static int rows(Fragment f) {
		// An adapter count of 12 gives 10 rows. It returns -1 while the fragment or its view is
		// missing, so a wait for 0 rows does not pass early.
		return f == null || f.getView() == null ? -1 : list(f).getAdapter().getCount() - 2;
	}

	/** Chooses entry i of the course popup; returns the number of entries it offered. */
	private int choose(int i) {
		main.findViewById(R.id.linea_home_popu).performClick();
		ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popu_listviewss);
		// Lays out the popup list so the item click has a row to act on.
		shadowOf(popup).populateItems();
		shadowOf(popup).performItemClick(i);
		// The entry count is the check: 2 entries are offered to a student, 3 to a teacher.
		return popup.getAdapter().getCount();
	}

	@Test
	public void learningAndHistoryListsComeFromTheServerAndARowOpensItsCoursePage() throws Exception {
		open(new PortalHost());
		assertTrue(PortalHost.until(() -> rows(courses("fragment_a")) == 2));
		// Row 1 is the first course, below the header.
		View row = list(courses("fragment_a")).getAdapter().getView(1, null, list(courses("fragment_a")));
		assertEquals("数学：分数", ((TextView) row.findViewById(R.id.tv_study_item_title)).getText().toString());
		assertEquals("学习进度：40%", ((TextView) row.findViewById(R.id.tv_study_item_progress)).getText().toString());

		assertEquals(2, choose(1));
		assertEquals("历史课程", ((TextView) main.findViewById(R.id.popu_text)).getText().toString());
		assertTrue(PortalHost.until(() -> rows(courses("fragment_b")) == 1));
		AutoListView history = list(courses("fragment_b"));
		// Position 1 with a freshly built row clicks the only history course.
		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		String course = Url.API_Ip + "/index.php?app=sch&mod=Study&act=course&planid=2&courseid=3&type=1";
		String url = page.getStringExtra("url");
		assertEquals(Url.API_Ip + Url.SKIP_WEBVIEW + "uid=101&jid=1&locationurl=" + URLEncoder.encode(course, "UTF-8"), url);
		assertTrue(PortalHost.page(url).contains("<h1>数学：加减法</h1>"));

		// a rotation rebuilds the course lists: the rebuilt history list lists history again
		Fragment rebuilt = null;
		// Recreation makes a new home fragment, so every top-level fragment is searched for a
		// child tagged fragment_b.
		for (Fragment home : screen.recreate().get().getSupportFragmentManager().getFragments())
			if (home.getChildFragmentManager().findFragmentByTag("fragment_b") != null) rebuilt = home.getChildFragmentManager().findFragmentByTag("fragment_b");
		// An effectively final copy so the lambda can use it.
		Fragment again = rebuilt;
		assertTrue(PortalHost.until(() -> rows(again) == 1));
	}

	@Test
	public void teachingCoursesAreOfferedOnlyToATeacher() throws Exception {
		portal = new PortalHost().signedIn();
		// Switches the signed-in user id to 102 before the screen loads; the server then reports
		// namestatus 1, which the wait below checks.
		Util.saveStrPreference(RuntimeEnvironment.getApplication(), "Uid", "102");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(PortalHost.until(() -> "1".equals(Util.getstrPrefarence(main, "namestatus", ""))));
		assertEquals(3, choose(2));
		assertEquals("授课课程", ((TextView) main.findViewById(R.id.popu_text)).getText().toString());
		assertTrue(PortalHost.until(() -> rows(courses("fragment_c")) == 1));
	}

	@Test
	public void pagesOfTenLoadOnScrollRefreshRestartsAtPageOneEmptyListShowsTheEmptyView() throws Exception {
		// Copies the stub's first learning course twelve times with course ids 1 to 12 and drops
		// the history, then serves that data from a temporary file.
		JsonObject db = JsonParser.parseString(Files.readString(Paths.get("stubs/data/server.json"))).getAsJsonObject();
		JsonArray study = new JsonArray();
		for (int i = 1; i <= 12; i++) {
			JsonObject c = db.getAsJsonArray("study").get(0).getAsJsonObject().deepCopy();
			c.addProperty("courseid", "" + i);
			study.add(c);
		}
		db.add("study", study); // twelve learning courses, no history
		Path data = Files.createTempDirectory("portal").resolve("server.json");
		Files.writeString(data, db.toString());
		open(new PortalHost(data));

		Fragment learning = courses("fragment_a");
		assertTrue(PortalHost.until(() -> rows(learning) == 10));
		AutoListView lv = list(learning);
		// The "more" footer shows while further pages may exist.
		assertEquals(View.VISIBLE, lv.findViewById(R.id.more).getVisibility());
		lv.setSelection(lv.getCount() - 2); // the last course row (the footer cannot be selected)
		// Waits until the footer row is visible; an idle scroll state with the footer in view
		// triggers the next page.
		PortalHost.until(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(PortalHost.until(() -> rows(learning) == 12));
		// The second page brought only 2 courses, fewer than 10, so the no-data footer shows.
		assertEquals(View.VISIBLE, lv.findViewById(R.id.noData).getVisibility());

		long t = SystemClock.uptimeMillis(); // pull down from the top of the list and let go
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
		// Moves 5900 pixels in steps of 100 so the pull passes the refresh distance before
		// release.
		for (int y = 100; y <= 6000; y += 100) lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 6000, 0));
		// Back to 10 rows means the refresh reloaded page one only, dropping the second page.
		assertTrue(PortalHost.until(() -> rows(learning) == 10));

		choose(1);
		// History is empty in this data: only header and footer remain, and the empty layout is
		// visible.
		assertTrue(PortalHost.until(() -> rows(courses("fragment_b")) == 0
				&& courses("fragment_b").getView().findViewById(R.id.ll_layout_empty).getVisibility() == View.VISIBLE));
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
	}
}

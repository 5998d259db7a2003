/*
 * Drives the survey screen under Robolectric against a signed-in PortalHost. The first tab must
 * list one pending survey, and its button opens the question page. A click on the view with id 1
 * adds a second tab listing one joined survey. A restart of the activity, and then a recreate,
 * must each leave every list with one row again.
 */
package com.aldetro.function.survey.activity;

import static com.aldetro.Activity.PortalHost.until;
import static com.aldetro.Activity.PortalPages.nextPage;
import static com.aldetro.Activity.PortalPages.rows;
import static com.aldetro.Activity.PortalPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aldetro.Activity.PortalHost;
import com.aldetro.Activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortalSurveyTest {
	/**
	 * This is a field of the test instance, and JUnit makes one instance per test, so each test
	 * gets its own signed-in host. The constructor's throws clause is what Java requires if this
	 * initializer throws a checked exception.
	 */
	private final PortalHost host = new PortalHost().signedIn();

	public PortalSurveyTest() throws Exception {
	}

	@After
	public void stop() {
		// Runs in @After, so the host is stopped even when an assertion fails.
		host.stop();
	}

	@Test
	public void pendingAndJoinedSurveysListedOneOpensAndBothReloadOnReturn() throws Exception {
		ActivityController<SurveyMainActivity> c = Robolectric.buildActivity(SurveyMainActivity.class).setup();
		SurveyMainActivity a = c.get();
		ViewGroup content = (ViewGroup) a.findViewById(R.id.ll_activity_framework_content);
		ListView pending = (ListView) content.getChildAt(0).findViewById(R.id.lv_autolistview);
		// The lists fill asynchronously, so the row count is polled with until instead of being
		// checked right after setup.
		assertTrue(until(() -> rows(pending) == 1));
		assertEquals("课后作业量调查", text(pending, 0, R.id.tv_survey_item_title));
		assertEquals("进入调查", text(pending, 0, R.id.btn_survey_item));
		// Clicking the row's button must load the survey's question page, which nextPage returns.
		pending.getAdapter().getView(1, null, pending).findViewById(R.id.btn_survey_item).performClick();
		assertTrue(nextPage().contains("每天作业时间是否超过一小时？"));

		a.findViewById(1).performClick();
		// The second tab's content is only added to the container after that click, hence the wait
		// for two children.
		assertTrue(until(() -> content.getChildCount() == 2));
		ListView joined = (ListView) content.getChildAt(1).findViewById(R.id.lv_autolistview);
		assertTrue(until(() -> rows(joined) == 1));
		assertEquals("开学满意度调查", text(joined, 0, R.id.tv_survey_item_title));
		assertEquals("调查结果", text(joined, 0, R.id.btn_survey_item));

		// A full pause-to-resume cycle on the same activity: the ListView references held above
		// must fill again.
		c.pause().stop().restart().start().resume();
		assertTrue(until(() -> rows(pending) == 1 && rows(joined) == 1));

		// a rotation rebuilds the tabs' fragments: each lists its own surveys again
		for (Fragment f : c.recreate().get().getSupportFragmentManager().getFragments()) {
			// getView is used without a null check, so every fragment the manager holds after
			// recreate must already have its view.
			ListView rebuilt = (ListView) f.getView().findViewById(R.id.lv_autolistview);
			assertTrue(until(() -> rows(rebuilt) == 1));
		}
	}
}

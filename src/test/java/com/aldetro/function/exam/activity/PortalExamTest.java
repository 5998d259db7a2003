/*
 * Opens the exam screen from MainActivity's exam tile and checks its tabs against the portal stub.
 * The pending tab's exam opens its start page, and the done tab's exam opens its result page. The
 * shown list still works after the activity stops and resumes, and after a recreation each rebuilt
 * fragment fills its own list. Every page is reached through the skip-webview address, which
 * carries the real page address as an encoded parameter.
 */
package com.aldetro.function.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.PortalHost;
import com.aldetro.Activity.R;
import com.aldetro.util.Url;
import com.aldetro.widget.AutoListView;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortalExamTest {
	private final PortalHost portal;
	/**
	 * Replaced after recreation, so the helpers always read the current activity.
	 */
	private ExamMainActivity exams;

	public PortalExamTest() throws Exception {
		portal = new PortalHost().signedIn();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/** The list of the tab that is shown. */
	private AutoListView shown() {
		// Each tab's view is a child of this container; only the visible child is the shown tab.
		ViewGroup content = (ViewGroup) exams.findViewById(R.id.ll_activity_framework_content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) return (AutoListView) content.getChildAt(i).findViewById(R.id.lv_autolistview);
		return null;
	}

	/** Checks the shown tab's only exam and presses its button; returns the page the app opens. */
	private String press(String name, String button) throws Exception {
		// Three adapter rows: the one exam plus the list's header and footer, which is why the
		// exam is row 1.
		assertTrue(PortalHost.until(() -> shown() != null && shown().getAdapter().getCount() == 3));
		View row = shown().getAdapter().getView(1, null, shown());
		assertEquals(name, ((TextView) row.findViewById(R.id.tv_exam_item_title)).getText().toString());
		Button b = (Button) row.findViewById(R.id.btn_exam_item);
		assertEquals(button, b.getText().toString());
		b.performClick();
		// Returns the url extra of the activity the row's button starts.
		return shadowOf(exams).getNextStartedActivity().getStringExtra("url");
	}

	private static String skip(String path) throws Exception {
		// The target is URL-encoded, so for example "?" becomes %3F, "&" %26, "=" %3D and "/" %2F
		// inside locationurl.
		return Url.API_Ip + Url.SKIP_WEBVIEW + "uid=101&jid=1&locationurl=" + URLEncoder.encode(Url.API_Ip + path, "UTF-8");
	}

	@Test
	public void pendingAndDoneExamsOpenTheirPagesAndResumingRefreshesTheShownLists() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_homefrg_exam).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		// Built from the recorded intent, so the exam screen receives the extras the tile sent.
		ActivityController<ExamMainActivity> screen = Robolectric.buildActivity(ExamMainActivity.class, start).setup();
		exams = screen.get();

		String url = press("分数单元测验", "进入考试");
		assertEquals(skip("/index.php?app=sch&mod=Exam&act=startExam&examid=31&id=301"), url);
		assertTrue(PortalHost.page(url).contains("<p>限时 40 分钟</p>"));

		((RadioButton) exams.findViewById(1)).setChecked(true);
		url = press("加减法期中考试", "查看成绩");
		assertEquals(skip("/index.php?app=sch&mod=Exam&act=examResult&examid=32&id=302"), url);
		assertTrue(PortalHost.page(url).contains("<p>成绩：95</p>"));

		// A full stop and restart cycle, after which the shown list must still offer its exam.
		screen.pause().stop().restart().start().resume();
		url = press("加减法期中考试", "查看成绩");
		assertTrue(url.contains("examResult"));

		// a rotation rebuilds the tabs' fragments: each lists its own exams again
		exams = screen.recreate().get();
		// Each fragment is expected to be a tab fragment with its own AutoListView.
		for (Fragment f : exams.getSupportFragmentManager().getFragments())
			assertTrue(PortalHost.until(() -> ((AutoListView) f.getView().findViewById(R.id.lv_autolistview)).getAdapter().getCount() == 3));
	}
}

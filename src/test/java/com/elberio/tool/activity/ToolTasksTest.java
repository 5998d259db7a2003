/*
 * Opens ClassIntroActivity and TaskActivity on the data that setUp downloads for student1 and
 * checks the task rows, the WebView page of the checked task and the group dialog's buttons. open
 * waits until the list has an adapter or the screen has finished, since a course without tasks
 * finishes the screen and starts the download instead. row inflates a row and joins its name,
 * self, mutual and upload texts with "|", so one string assertion covers all four. The last test
 * points the teacher's training server first at a socket that never replies, then at the session's
 * server.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.daoImpl.TaskRecordDaoImpl;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbTaskRecordModel;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: a course's tasks with their progress and upload state, and the checked task's page. */
@RunWith(RobolectricTestRunner.class)
public class ToolTasksTest {
	/**
	 * A fresh session per test, stopped in tearDown.
	 */
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
		// Downloads student1's data so the courses have tasks.
		s.signIn("student1@school.example");
	}

	@After
	public void tearDown() {
		s.stop();
	}

	static ClassIntroActivity open(ToolSession s, String cid, String pid, String isnull) {
		Intent i = new Intent(s.app, ClassIntroActivity.class).putExtra("cid", cid).putExtra("pid", pid)
				.putExtra("coursename", "课程学习").putExtra("isnull", isnull);
		ClassIntroActivity a = Robolectric.buildActivity(ClassIntroActivity.class, i).setup().get();
		// Either outcome ends the wait: a filled list, or a finished screen for a course without
		// tasks.
		ToolSession.until(() -> ((ListView) a.findViewById(R.id.list_class)).getAdapter() != null || a.isFinishing(), 5000);
		return a;
	}

	static String row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row for that position.
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.taskname, R.id.selftext, R.id.mutual, R.id.upload })
			b.append(((TextView) v.findViewById(id)).getText()).append('|');
		return b.toString();
	}

	@Test
	public void tasksShowProgressAndTheCheckedTasksPage() {
		ClassIntroActivity a = open(s, "1", "11", null);
		ListView list = a.findViewById(R.id.list_class);
		WebView web = a.findViewById(R.id.webView_class);

		assertEquals(2, list.getCount());
		// Task 601 shows one self-assessment of one, one of two peers scored, and no upload.
		assertEquals("制作个人主页|自评:1/1|互评:1/2|未上传|", row(list, 0));
		assertEquals("样式美化|自评:1/1|互评:0/2|未上传|", row(list, 1));
		// The first task is checked, so its description is loaded into the WebView.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用 HTML 制作一个个人主页"));

		// Clicking the second row loads that task's page instead.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("为个人主页添加 CSS 样式"));
	}

	@Test
	public void courseWithoutTasksOffersTheDownload() {
		// Clears earlier started intents, so the next one read is the one this screen starts.
		shadowOf(s.app).clearNextStartedActivities();
		// Course 2 with plan 12 has no tasks, and isnull "0" is passed as the course list would
		// pass it.
		ClassIntroActivity a = open(s, "2", "12", "0");

		assertTrue(a.isFinishing());
		Intent next = shadowOf(s.app).getNextStartedActivity();
		assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
		// The download opens with data "0" and with the same course and plan.
		assertEquals("0|2|12", next.getStringExtra("data") + "|" + next.getStringExtra("cid") + "|" + next.getStringExtra("pid"));
	}

	static TaskActivity taskScreen(ToolSession s) {
		return Robolectric.buildActivity(TaskActivity.class, new Intent(s.app, TaskActivity.class).putExtra("cid", "1").putExtra("pid", "11")).setup().get();
	}

	/** The task screen: its tasks, the first checked, the group dialog listing the earlier sessions with "add" only before upload. */
	@Test
	public void taskScreenChecksTheFirstTaskAndOffersAddOnlyBeforeUpload() {
		// Marks task 602 as uploaded and mutually scored.
		new TaskDaoImpl(s.app, new DbTaskModel()).executeSql("UPDATE DbTaskModel SET taskstate=1, mutualstate=1 WHERE CFID='602'");
		// Adds one earlier mutual session on task 601, for the dialog to list.
		DbTaskRecordModel r = new DbTaskRecordModel();
		r.setPk1("p1");
		r.setTaskid("601");
		r.setType("2");
		r.setUserid("2");
		r.setUsername("刘小红");
		r.setCdate("2024-01-01 10:00:00");
		r.setSsjg("101");
		new TaskRecordDaoImpl(s.app, r).save(r);
		TaskActivity a = taskScreen(s);
		ListView list = a.findViewById(R.id.tasklist);
		// Both tasks of course 1 are listed.
		assertEquals(2, list.getCount());
		shadowOf(s.app).clearNextStartedActivities();
		a.findViewById(R.id.self_btn).performClick();
		// The self button starts the self-assessment of task 601, the task checked first.
		assertEquals("601", shadowOf(s.app).getNextStartedActivity().getStringExtra("taskid"));

		a.findViewById(R.id.mutual_btn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The group dialog lists the one session added above.
		assertEquals(1, ((ListView) d.findViewById(R.id.usertasklist)).getCount());
		// Task 601 is not uploaded, so the dialog offers "add".
		assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		d.dismiss();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		a.findViewById(R.id.mutual_btn).performClick();
		// Task 602 is uploaded, so its dialog hides "add".
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}

	/** A teacher's data import that timed out, then one to the training server: the second shows its result. */
	@Test
	public void importAfterATimeoutShowsItsResult() throws Exception {
		// Signs in as teacher, since the data button is a teacher's action.
		s.signIn("teacher1@school.example");
		TaskDaoImpl db = new TaskDaoImpl(s.app, new DbTaskModel());
		TaskActivity a = taskScreen(s);
		// The ServerSocket accepts the connection but never answers, and try closes it after the
		// first import.
		try (ServerSocket silent = new ServerSocket(0)) {
			db.executeSql("INSERT INTO DbServerModel (ip, port, ssjg) VALUES ('127.0.0.1', '" + silent.getLocalPort() + "', '102')");
			a.findViewById(R.id.data_btn).performClick();
			// Advances the main looper's clock by a minute with no reply, so the first import
			// times out.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // no answer within a minute
		}
		// Waits until the first import's worker thread has ended before starting the second one.
		ToolSession.until(() -> !ToolSession.<Thread>field(a, "httpData").isAlive(), 15000);
		// Points the training server at the session's server for the second import.
		db.executeSql("UPDATE DbServerModel SET port='" + s.port + "'");
		a.findViewById(R.id.data_btn).performClick();
		TextView shown = ToolSession.field(a, "Promx");
		// The second import's result, the access address with /plats, must be shown within 5
		// seconds.
		ToolSession.until(() -> shown.getText().toString().contains("127.0.0.1:" + s.port + "/plats"), 5000);
	}
}

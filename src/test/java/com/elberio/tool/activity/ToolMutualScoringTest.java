/*
 * Drives the mutual-scoring screens with Robolectric on the data that ToolSession downloads for
 * student1, then checks the tool's tables through the app's own DAOs. tasks opens the task list,
 * row and text read laid-out list children, and scoreNew and reopen replay the taps on the group
 * dialog that create or open a session. Each tap that opens a dialog or activity must be followed
 * by getLatestAlertDialog or ToolSession.next before the next tap, because both read only the most
 * recent one. The first test runs a whole create, update and delete cycle; the second checks which
 * students a later session locks.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elberio.tool.db.daoImpl.ScoringrecordDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.daoImpl.TaskRecordDaoImpl;
import com.elberio.tool.db.daoImpl.UserDaoImpl;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbTaskRecordModel;
import com.elberio.tool.db.pojo.DbUserModel;
import com.elberio.tool.model.UserModel;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: a student scores classmates from the task list's group dialog, then reopens that session to update and delete it. */
@RunWith(RobolectricTestRunner.class)
public class ToolMutualScoringTest {
	/**
	 * A fresh session per test, built in setUp and stopped in tearDown.
	 */
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		// Building the session resets the app's statics and database helper, so no state carries
		// over from an earlier test.
		s = new ToolSession();
	}

	@After
	public void tearDown() {
		// Stops the session's server so its port is freed before the next test starts one.
		s.stop();
	}

	/** The course's task list as the course list opens it (course 1, plan 11). */
	static ClassIntroActivity tasks(ToolSession s) {
		// Course 1 with plan 11 is the course whose tasks ToolTasksTest lists, two of them, with
		// task 601 checked first.
		Intent i = new Intent(s.app, ClassIntroActivity.class).putExtra("cid", "1").putExtra("pid", "11").putExtra("coursename", "课程学习");
		ClassIntroActivity c = Robolectric.buildActivity(ClassIntroActivity.class, i).setup().get();
		// The adapter is assigned only after the tasks load, so this polls the main looper for up
		// to 5 seconds and reads the private field by reflection.
		ToolSession.until(() -> ToolSession.field(c, "taskAdapter") != null, 5000);
		return c;
	}

	static View row(StudentActivity st, int list, int pos) {
		// Runs pending layout first, because getChildAt returns null for a child that has not been
		// laid out yet.
		ToolSession.idle();
		// getChildAt counts the list's visible children, so pos matches the adapter position only
		// while the list is scrolled to the top.
		return ((AbsListView) st.findViewById(list)).getChildAt(pos);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A new mutual session on the checked task from the group dialog: pick the students at these grid cells, save. */
	static void scoreNew(ToolSession s, ClassIntroActivity c, int... picks) {
		// rela_hp opens the group dialog because task 601 already has a count.
		c.findViewById(R.id.rela_hp).performClick();
		// dialog_list_zeng starts a StudentActivity for a new session, which s.next then builds
		// from the started intent.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list_zeng).performClick();
		StudentActivity st = s.next(StudentActivity.class);
		// Cell 0 of the screen's grid is the add cell, which opens the picker dialog.
		row(st, R.id.gridview, 0).findViewById(R.id.avatarcustom).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// Idles so that the picker's grid has children before they are tapped.
		ToolSession.idle();
		// Each pick is a child index in the picker's grid, and each tap selects that student.
		for (int p : picks) ((AbsListView) pick.findViewById(R.id.gridview)).getChildAt(p).findViewById(R.id.avatarcustom).performClick();
		// dialog_grid_qudi confirms the picks into the screen's grid.
		pick.findViewById(R.id.dialog_grid_qudi).performClick();
		// titlerighttext saves the session; the idle lets the save's posted work run.
		st.findViewById(R.id.titlerighttext).performClick();
		ToolSession.idle();
	}

	/** Opens the group dialog of the checked task and the one earlier session listed in it. */
	private StudentActivity reopen(ClassIntroActivity c) {
		c.findViewById(R.id.rela_hp).performClick();
		// usertasklist holds the sessions saved earlier for the checked task.
		AbsListView listed = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.usertasklist);
		ToolSession.idle();
		// Exactly one session is required, so child 0 is the one the test saved.
		assertEquals(1, listed.getCount());
		// The session is named by its students, joined with commas in the order they were picked.
		assertEquals("张小明,刘小红", text(listed.getChildAt(0), R.id.name));
		// Clicking the item starts a StudentActivity on that session, returned by s.next.
		listed.performItemClick(listed.getChildAt(0), 0, 0);
		return s.next(StudentActivity.class);
	}

	@Test
	public void picksClassmatesScoresSavesThenReopensAndDeletes() throws Exception {
		// Writes student1's portal preferences and downloads that user's data.
		s.signIn("student1@school.example");
		ClassIntroActivity c = tasks(s);
		c.findViewById(R.id.rela_hp).performClick(); // task 601 has a count already: the group dialog
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list_zeng).performClick();
		StudentActivity st = s.next(StudentActivity.class);

		// Cell 0 opens the picker.
		row(st, R.id.gridview, 0).findViewById(R.id.avatarcustom).performClick(); // the add cell
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		AbsListView all = pick.findViewById(R.id.gridview);
		ToolSession.idle();
		// Picks the first two students of the picker's grid.
		all.getChildAt(0).findViewById(R.id.avatarcustom).performClick();
		all.getChildAt(1).findViewById(R.id.avatarcustom).performClick();
		pick.findViewById(R.id.dialog_grid_qudi).performClick();
		// The picked students fill cells 0 and 1, and the third grid item has a null name.
		assertEquals("张小明|刘小红|null", text(row(st, R.id.gridview, 0), R.id.student_name) + "|"
				+ text(row(st, R.id.gridview, 1), R.id.student_name) + "|" + ((UserModel) ((AbsListView) st.findViewById(R.id.gridview)).getItemAtPosition(2)).getRename());
		// Two taps on caozuo give two deductions: 30 - 2 × 5 = 20.
		View table = row(st, R.id.downloadlistView1, 2); // 表格: 30 points, 5 a deduction
		table.findViewById(R.id.caozuo).performClick();
		table.findViewById(R.id.caozuo).performClick();
		assertEquals("20.0", text(table, R.id.ziwopingfen));
		// The total falls by the same 10 points, from 100 to 90.
		assertEquals("90.0", text(st.getWindow().getDecorView(), R.id.scoreing));
		st.findViewById(R.id.titlerighttext).performClick();
		ToolSession.idle();

		// Saving finishes the scoring screen.
		assertTrue(st.isFinishing());
		List<DbTaskRecordModel> sessions = new TaskRecordDaoImpl(s.app, new DbTaskRecordModel()).find();
		// The session saved here is the second row: type 2, task 601, and ssjg 101, the signed-in
		// student's id.
		assertEquals(2, sessions.size());
		assertEquals("2|601|101", sessions.get(1).getType() + "|" + sessions.get(1).getTaskid() + "|" + sessions.get(1).getSsjg());
		List<DbScoringrecordModel> records = new ScoringrecordDaoImpl(s.app, new DbScoringrecordModel()).find();
		// Eight records, one for each of the four items of task 601 for each of the two scored
		// students.
		assertEquals(8, records.size());
		float sum = 0;
		// Only the records of student 2 are summed, across all four items.
		for (DbScoringrecordModel r : records) if ("2".equals(r.getUid())) sum += r.getScore();
		assertEquals(140f, sum, 0.001); // 50 + 20 + 20 + 50
		// The first row of the task list now shows both students as scored.
		assertEquals("互评:2/2", text(((AbsListView) c.findViewById(R.id.list_class)).getChildAt(0), R.id.mutual));

		// reopen checks that the listed session has the two picked names before opening it.
		StudentActivity again = reopen(c); // the earlier session: update it (one deduction given back) ...
		// The reopened screen shows the stored total of 90.0.
		assertEquals("90.0", text(again.getWindow().getDecorView(), R.id.scoreing));
		((ViewGroup) row(again, R.id.downloadlistView1, 2).findViewById(R.id.linebreaklayout)).getChildAt(0).performClick();
		// Saving stores the table item again with one deduction fewer.
		again.findViewById(R.id.titlerighttext).performClick();
		// RID 3 is the table item: 20 + 5 = 25.
		for (DbScoringrecordModel r : new ScoringrecordDaoImpl(s.app, new DbScoringrecordModel()).find())
			if ("3".equals(r.getRid())) assertEquals(25f, r.getScore(), 0.001);
		again = reopen(c); // ... then delete it
		// The total now reads 90 + 5 = 95.
		assertEquals("95.0", text(again.getWindow().getDecorView(), R.id.scoreing));
		// title_del asks first, and dialog_confirmoks confirms the deletion.
		again.findViewById(R.id.title_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirmoks).performClick();
		ToolSession.idle();

		// Deleting leaves no session rows and no score records.
		assertEquals(0, new TaskRecordDaoImpl(s.app, new DbTaskRecordModel()).find().size());
		assertEquals(0, new ScoringrecordDaoImpl(s.app, new DbScoringrecordModel()).find().size());
		// Task 601 has its mutual state reset to 0.
		for (DbTaskModel t : new TaskDaoImpl(s.app, new DbTaskModel()).find()) if ("601".equals(t.getCfid())) assertEquals(0, t.getMutualstate());
		// The task list's counter goes back to 0 of 2.
		assertEquals("互评:0/2", text(((AbsListView) c.findViewById(R.id.list_class)).getChildAt(0), R.id.mutual));
	}

	/** A new session locks (usertype "1") exactly the students scored in earlier sessions, by whole id: 12 is not 1 or 2. */
	@Test
	public void newSessionLocksOnlyStudentsScoredBefore() throws Exception {
		// Signs in and downloads before the extra student is added.
		s.signIn("student1@school.example");
		// Adds student 12 to plan 11 with ssjg 101, so the picker lists this student too.
		DbUserModel extra = new DbUserModel();
		extra.setCfid("12");
		extra.setRename("王小刚");
		extra.setPid("11");
		extra.setSsjg("101");
		new UserDaoImpl(s.app, extra).save(extra);
		ClassIntroActivity c = tasks(s);
		// Child 2 of the picker is student 12, as the listing below shows, so this session scores
		// only that student.
		scoreNew(s, c, 2);

		c.findViewById(R.id.rela_hp).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list_zeng).performClick();
		StudentActivity next = s.next(StudentActivity.class);
		row(next, R.id.gridview, 0).findViewById(R.id.avatarcustom).performClick();
		AbsListView all = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
		StringBuilder shown = new StringBuilder();
		// Collects id:usertype for each of the picker's items, in grid order.
		for (int i = 0; i < all.getCount(); i++) {
			UserModel m = (UserModel) all.getItemAtPosition(i);
			shown.append(m.getId()).append(':').append(m.getUsertype()).append(' ');
		}
		// Only 12 is locked, and 1 and 2 stay open even though "12" contains both digits.
		assertEquals("1:0 2:0 12:1 ", shown.toString());
		// a locked cell drawn on the view of an open one: tapping it changes no one
		View cell = ((BaseAdapter) all.getAdapter()).getView(0, null, all);
		((BaseAdapter) all.getAdapter()).getView(2, cell, all).findViewById(R.id.avatarcustom).performClick();
		// The recycled view is bound to locked student 12, so student 1, who drew that view first,
		// keeps status "0".
		assertEquals("0", ((UserModel) all.getItemAtPosition(0)).getStatus());
	}
}

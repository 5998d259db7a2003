/*
 * Drives SelfActivity, the self-assessment screen of task 601, and checks what it shows and the
 * DbScoringrecordModel and DbTaskModel rows it writes, counted with ToolSession.count. setUp signs
 * student1 in, so each test starts with the task's items downloaded. row inflates a fresh list row
 * for a position, total reads the shown sum, and slide imitates a drag by calling the bar's
 * listener before and after setProgress. The first test follows one assessment from the task list
 * through save, reopen and delete; the second tests the cap on deductions.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elberio.tool.customcontrol.everycustomcontrol.LineBreakLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: self-assessment of the checked task (items of task 601: stages 1 and 4 of 50, deductions 2 (20/2) and 3 (30/5)). */
@RunWith(RobolectricTestRunner.class)
public class ToolSelfTest {
	/**
	 * A fresh session per test, stopped in tearDown.
	 */
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
		// The download has to come first, or task 601 and its items would not exist.
		s.signIn("student1@school.example");
	}

	@After
	public void tearDown() {
		s.stop();
	}

	private SelfActivity openSelf(ClassIntroActivity tasks) {
		// For a student, rela_zp starts the self-assessment of the checked task.
		tasks.findViewById(R.id.rela_zp).performClick();
		return s.next(SelfActivity.class);
	}

	private static View row(SelfActivity a, int position) {
		ListView list = a.findViewById(R.id.downloadlistView1);
		// getView with a null convertView inflates a new row rather than returning the one in the
		// list, but its controls still change the screen's total.
		return list.getAdapter().getView(position, null, list);
	}

	private static String total(SelfActivity a) {
		return ((TextView) a.findViewById(R.id.scoreing)).getText().toString();
	}

	/**
	 * percent is the bar's progress; on the 50-point item of row 0, 80 gives the 40 saved below.
	 */
	private static void slide(View row, int percent) {
		SeekBar bar = row.findViewById(R.id.seekBar1);
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		bar.setProgress(percent);
		l.onStopTrackingTouch(bar);
	}

	@Test
	public void scoreSaveReopenAndDeleteShowInTheTaskList() {
		ClassIntroActivity tasks = ToolTasksTest.open(s, "1", "11", null);
		SelfActivity a = openSelf(tasks);
		// Full marks before any change.
		assertEquals("100.0", total(a));
		slide(row(a, 0), 80);
		// One deduction of 2 on item 2: 20 - 2 = 18.
		row(a, 1).findViewById(R.id.caozuo).performClick();
		// 40 + 18 + 30 = 88.
		assertEquals("88.0", total(a));
		a.findViewById(R.id.titlerighttext).performClick();
		ToolSession.idle();

		// TYPES 3 marks a self-assessment, so the scorer UID2 and the scored UID are the same
		// student, 101.
		assertEquals(1, s.count("DbScoringrecordModel", "TYPES='3' AND UID='101' AND UID2='101' AND PID=11 AND RID='1' AND SCORE=40"));
		assertEquals(1, s.count("DbScoringrecordModel", "TYPES='3' AND RID='2' AND SCORE=18"));
		// One record for each of the four items of the task.
		assertEquals(4, s.count("DbScoringrecordModel", "TYPES='3' AND UID2='101'"));
		// Saving marks task 601 as self-assessed.
		assertEquals(1, s.count("DbTaskModel", "CFID='601' AND selfstate=1"));

		a = openSelf(tasks);
		assertEquals("88.0", total(a));
		// title_del asks first, and the button clicked next confirms.
		a.findViewById(R.id.title_del).performClick();
		((Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirmoks)).performClick();
		ToolSession.idle();
		// The where clause 1=1 counts every row, so no score record of any kind remains.
		assertEquals(0, s.count("DbScoringrecordModel", "1=1"));
		assertEquals(1, s.count("DbTaskModel", "CFID='601' AND selfstate=0"));
		// The task list row shows the self count back at 0 of 1.
		assertEquals("制作个人主页|自评:0/1|互评:1/2|未上传|", ToolTasksTest.row(tasks.findViewById(R.id.list_class), 0));

		a = openSelf(tasks); // nothing recorded now: the back key asks first
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With nothing recorded, the back key opens a dialog and leaves the screen open.
		assertFalse(a.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void deductionsStopAtTheItemsMaximumAndIconsGiveThemBack() {
		// Started straight from an intent that carries only the task id.
		Intent i = new Intent(s.app, SelfActivity.class).putExtra("taskid", "601");
		SelfActivity a = Robolectric.buildActivity(SelfActivity.class, i).setup().get();
		// 30 / 5 = 6 deductions bring item 3 to zero.
		View item3 = row(a, 2); // 30 points, 5 a deduction: at most 6
		// Tries eight deductions to pass the cap.
		for (int n = 0; n < 8; n++) item3.findViewById(R.id.caozuo).performClick();
		LineBreakLayout icons = item3.findViewById(R.id.linebreaklayout);
		// Only six icons are added.
		assertEquals(6, icons.getChildCount());
		assertEquals("0.0", ((TextView) item3.findViewById(R.id.ziwopingfen)).getText().toString());
		// 50 + 20 + 0 = 70.
		assertEquals("70.0", total(a));

		// Tapping an icon gives back one deduction: 5 icons, 5 points, total 75.
		icons.getChildAt(0).performClick();
		assertEquals(5, icons.getChildCount());
		assertEquals("75.0", total(a));
		a.findViewById(R.id.titlerighttext).performClick();
		// The score saved for item 3 is 30 - 5 × 5 = 5.
		assertEquals(1, s.count("DbScoringrecordModel", "RID='3' AND SCORE=5"));
	}
}

/*
 * Each test starts a fresh MainActivity and netService, feeds console commands through BroadCast
 * and lets the main looper run 100 ms. It then inspects toasts, overlays, started activities and
 * the netService intents gathered by sent().
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.netService;
import com.aldetro.Service.serviceCmd;
import com.elberio.tool.activity.ClassIntroActivity;
import com.elberio.tool.utils.Util;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utilObject.Share;

/**
 * Rules under jobs 7-9: the student's input on the overlays and dialogs, and the classroom-activity links.
 * Console commands arrive as netService's broadcasts (BroadCast, as TcpThread sends them); what the student
 * answers is read from the intents the screens start netService with.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleInputRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<netService> service;
	private BroadCast console;
	private MainActivity main;

	@Before
	public void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		service = Robolectric.buildService(netService.class).create();
		console = new BroadCast(service.get());
		// Drains the intents produced at startup so later checks see only what the test causes.
		sent();
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void close() {
		service.destroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** "cmd payload" of each command the screens gave netService to send (ops 7, 8, 13). */
	private List<String> sent() {
		idle();
		List<String> out = new ArrayList<>();
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			// Intents with other operations, or with no operation extra (0), are dropped.
			int op = i.getIntExtra(serviceCmd.SER_OPERATE, 0);
			if (op == serviceCmd.CMD_SEND_COMMAND || op == serviceCmd.CMD_SEND_ANSWER || op == serviceCmd.CMD_SEND_SURVEY)
				out.add(i.getIntExtra(serviceCmd.TcpCmd, 0) + " " + i.getStringExtra(serviceCmd.MsgBorder));
		}
		return out;
	}

	/** The next activity started, other than the receiver bringing MainActivity to the front. */
	private Intent started() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedActivity()) != null)
			if ((i.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0)
				return i;
		return null;
	}

	/**
	 * Clicks the given views in order; repeating an id clicks that view twice.
	 */
	private static View tap(View overlay, int... ids) {
		for (int id : ids)
			overlay.findViewById(id).performClick();
		return overlay;
	}

	@Test
	public void pollAnswerNeedsAPickAndEachQuestionStartsBlank() {
		console.surveyRadio();
		idle();
		// The same overlay view also serves the later judge and multiple-choice questions.
		View poll = ConsoleOverlays.shown().get(0);
		tap(poll, R.id.imageV_survey_radio_ok);
		assertTrue(ShadowToast.showedToast("请选择"));
		tap(poll, R.id.rbtn_surveys_C, R.id.imageV_survey_radio_ok);
		// Only the picked answer is sent, as command 158 followed by the letter.
		assertEquals(Arrays.asList("158 C"), sent());

		console.surveyRadio(); // the next question: C is not picked again
		idle();
		// A new radio question clears the previous pick, so confirming straight away must send
		// nothing.
		assertFalse(((CheckBox) poll.findViewById(R.id.rbtn_surveys_C)).isChecked());
		tap(poll, R.id.imageV_survey_radio_ok);
		console.surveyJudge();
		idle();
		tap(poll, R.id.imageV_survey_judge_ok);
		console.surveyMultiplEchoice();
		idle();
		// Tapping B twice toggles it back off, so the confirm has no pick. Nothing is sent and the
		// overlay stays visible.
		tap(poll, R.id.imageV_surveys_MultiplEchoice_B, R.id.imageV_surveys_MultiplEchoice_B, R.id.imageV_survey_multiplechoice_ok);
		assertEquals(Collections.emptyList(), sent());
		assertEquals(View.VISIBLE, poll.findViewById(R.id.student_survey_multiplechoice).getVisibility());
	}

	@Test
	public void rollCallNeedsANameAndADigitNumber() {
		// Each row is a name, an id and the expected toast: an empty name, an empty id, a letter
		// in the id, and eleven digits.
		String[][] typed = {{"", "17", "请输入学生姓名"}, {"王五", "", "请输入学生id"}, {"王五", "1a", "id只能为四位数字"},
				{"王五", "12345678901", "id只能为四位数字"}};
		for (String[] t : typed) {
			console.TeaToStuInfo("点名");
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			((EditText) dialog.findViewById(R.id.editT_dialog_stuname)).setText(t[0]);
			((EditText) dialog.findViewById(R.id.editT_dialog_id)).setText(t[1]);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(t[2], ShadowToast.showedToast(t[2]));
		}
		// No attempt sends anything or stores the name; Share's default "" shows that stname was
		// never saved.
		assertEquals(Collections.emptyList(), sent());
		assertEquals("", Share.GetInforToLocaltionString(app, "stname", "Info"));
	}

	@Test
	public void classroomActivityOpensOnlyTheStudentsPlansListsEachOnceAndWaitsDuringABroadcast() throws Exception {
		// The stored plan ids hold only 7, so the message with pid=8 is refused with a toast and
		// opens nothing.
		Util.saveStrPreference(app, "pids", "7");
		console.classActive("http://x/?pid=8&cid=3&chapterid=97&&&&A&&&&41&&&&3");
		idle();
		assertTrue(ShadowToast.showedToast("用户没有在学习计划下!!!"));
		assertEquals(null, started());

		// The chapter page must exist on external storage for chapter 98 to open.
		File page = new File(Environment.getExternalStorageDirectory(), "ScoreTool/98.html");
		page.getParentFile().mkdirs();
		page.createNewFile();
		console.classActive("http://x/?pid=7&cid=3&chapterid=98&&&&B&&&&42&&&&3");
		// The same message is sent twice and must still open ClassIntroActivity, with the chapter
		// id passed as chap.
		console.classActive("http://x/?pid=7&cid=3&chapterid=98&&&&B&&&&42&&&&3");
		idle();
		Intent intro = started();
		assertEquals(ClassIntroActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("98", intro.getStringExtra("chap"));
		shadowOf(app).clearNextStartedActivities();

		((StuApplication) app).setIsStudyBroadcast(true);
		// While a study broadcast runs, a new link starts no activity.
		console.classActive("/page&&&&C&&&&43&&&&1");
		idle();
		assertEquals(null, started());
		// Four messages (A, B twice, and C) give three rows: the refused link is still listed, and
		// a repeat is listed only once.
		assertEquals(3, ((ListView) main.findViewById(R.id.listView_home_right)).getAdapter().getCount());
	}
}

/*
 * Drives one ConsoleSession through chat: teacher messages, student replies and phrasebook picks,
 * a group discussion tab and its messages, muting and unmuting, removal of the tab, and closing
 * the discussion by leaving. Each step sends a command number from the console, waits with
 * runUntil or run, and checks either the chat rows or the frame the app sends back.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: teacher chat, phrasebook, group discussion tabs and messages, mute and unmute. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleChatTest {
	private ConsoleSession s;

	/**
	 * Closes the session even when an assertion fails midway.
	 */
	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	/**
	 * Types into the input box and clicks send, the same path a student takes.
	 */
	private void say(String text) {
		((EditText) s.main.findViewById(R.id.et_message_input)).setText(text);
		s.main.findViewById(R.id.btn_message_send).performClick();
	}

	/** Texts of every row of the chat list (scrolled into view or not). */
	private String screen() {
		ListView list = (ListView) s.main.findViewById(R.id.listV_gdfragment_message);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.append(ConsoleSession.texts(list.getAdapter().getView(i, null, list)));
		return rows.toString();
	}

	private String tabs() {
		return ConsoleSession.texts(s.main.findViewById(R.id.hlistView_group_show));
	}

	@Test
	public void chatWithTeacherAndGroup() throws Exception {
		s = new ConsoleSession();
		s.join();
		Fragment chat = s.main.getSupportFragmentManager().findFragmentByTag("gDFragment");

		s.console.send(32, "上课了");
		// Command 32 must both reveal the chat fragment and add the teacher's text; the next check
		// also expects the teacher's name in the rows.
		assertTrue("chat tab shown", s.runUntil(() -> !chat.isHidden() && screen().contains("上课了"), 3000));
		assertTrue(screen(), screen().contains(ConsoleSession.TEACHER));
		say("收到");
		// A reply to the teacher goes out as frame 33 carrying the bare text.
		assertEquals("收到", s.frame(33, 3000).text());
		s.main.findViewById(R.id.ib_message_chooseInfo).performClick();
		// Position 1 picks the second phrasebook entry, which must be sent verbatim as 33.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals(s.app.getResources().getStringArray(R.array.phrasebook)[1], s.frame(33, 3000).text());

		s.console.send(36, "讨论$第一组<<?>");
		assertTrue("group tab", s.runUntil(() -> tabs().contains("第一组"), 3000));
		// The group message carries the group up to <<?> and a name with a bracketed number; the
		// row must show the name alone before the text.
		s.console.send(40, "第一组<<?>张三(3):大家好");
		s.run(300);
		AdapterView<?> groups = (AdapterView<?>) s.main.findViewById(R.id.hlistView_group_show);
		// Position 1 is the tab added by command 36.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		assertTrue(screen(), s.runUntil(() -> screen().contains("张三 | ") && screen().contains("大家好"), 3000));
		for (Intent i : shadowOf(s.app).getBroadcastIntents()) // the messages reach this app's receiver only
			if ("com.aldetro.Activity.stuBroardCastReceiver".equals(i.getAction()))
				assertEquals(s.app.getPackageName(), i.getPackage());
		say("好的");
		// Inside a group tab, a reply becomes frame 41 prefixed with the group.
		assertEquals("第一组<<?>好的", s.frame(41, 3000).text());

		// After 35 incoming messages still appear but sending is refused with a toast; 34 lifts
		// the ban.
		s.console.send(35, "");
		s.console.send(40, "第一组<<?>张三(3):安静");
		assertTrue(s.runUntil(() -> screen().contains("安静"), 3000));
		say("还在吗");
		assertTrue(ShadowToast.showedToast("教师禁止发送消息！"));
		s.console.send(34, "");
		s.console.send(40, "第一组<<?>张三(3):请说");
		assertTrue(s.runUntil(() -> screen().contains("请说"), 3000));
		say("在");
		assertEquals("第一组<<?>在", s.frame(41, 3000).text());

		// Command 37 removes the tab and its messages with it.
		s.console.send(37, "第一组<<?>");
		assertTrue("group tab removed", s.runUntil(() -> !tabs().contains("第一组"), 3000));
		assertFalse(screen().contains("大家好"));

		// leaving the class closes the discussion: after joining again the chat goes to the teacher
		s.console.send(36, "讨论$第二组<<?>");
		assertTrue(s.runUntil(() -> tabs().contains("第二组"), 3000));
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		// Leaving while the group tab is selected must close the discussion, so after joining
		// again a plain reply is 33 once more.
		s.main.findViewById(R.id.link_state).performClick();
		assertTrue("discussion closed", s.runUntil(() -> !tabs().contains("第二组"), 5000));
		s.join();
		say("回来了");
		assertEquals("回来了", s.frame(33, 3000).text());
	}
}

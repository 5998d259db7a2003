/*
 * Follows a first join: refresh, console announcement, and a tap on the listed teacher. The test
 * then checks the frames the app sends, in order, and the joined UI state.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.aldetro.Activity.Application.StuApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the student refreshes, the console announces itself, the student taps it in the home grid and joins. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleJoinTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void tapOnAnnouncedTeacherJoinsAndSendsStudentInfo() throws Exception {
		s = new ConsoleSession();
		s.open();
		// Before joining, the class panel is hidden.
		assertEquals(View.GONE, s.main.findViewById(R.id.ll_main_gd).getVisibility());
		s.main.findViewById(R.id.link_refresh).performClick();
		s.run(300);
		s.discover();
		s.tapTeacher(ConsoleSession.TEACHER);

		// Expected frames: 0x34 with the teacher name, 139 with "EB300", 122 starting with the
		// channel and a comma, and 24 carrying fields separated by <CallNameSeparator>.
		assertEquals(ConsoleSession.TEACHER, s.frame(0x34, 5000).text());
		assertEquals("EB300", s.frame(139, 5000).text());
		assertTrue(s.frame(122, 2000).text().startsWith(ConsoleSession.CHANNEL + ","));
		String info = s.frame(24, 3000).text();
		assertTrue(info, info.startsWith("student1<CallNameSeparator>101<CallNameSeparator>School<CallNameSeparator>"));

		assertTrue(s.application.isLogin());
		assertEquals("断开连接", ((TextView) s.main.findViewById(R.id.text_state)).getText().toString());
		assertEquals(View.VISIBLE, s.main.findViewById(R.id.ll_main_gd).getVisibility());
		// Joining must also have created the screen-stream receiver held in StuApplication.
		assertNotNull("screen broadcast receiver", StuApplication.mediaStream);
		// discovery stopped: a new announcement gets no query
		s.clearFrames();
		s.console.announce();
		assertNull(s.frame(0x35, 1000));
	}
}

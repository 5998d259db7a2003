/*
 * Runs two quick answer rounds through the console harness. Command 146 opens the overlay and 143
 * starts a round, after which a buzzer tap sends 144 carrying a clock time, at most once per
 * round. Command 145 names the winner, 150 returns to the waiting panel, and 147 closes the
 * overlay. The student name saved before joining is what makes this student the winner.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TeacherConsole;
import utilObject.Share;

/** Job 6: quick answer (Anwers overlay) from the console's 146 to its 147. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleQuickAnswerTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void buzzerSendsOnceAfterThinkingAndWinnerSeesAnswerCountdown() throws Exception {
		s = new ConsoleSession();
		Share.SetInforToLocaltionString("stname", "张三", "Info", s.app); // named at an earlier roll call
		s.join();

		s.console.send(146, "");
		// Views are looked up once and later checks read the same overlay, so it must not be
		// replaced between rounds.
		assertTrue("overlay shown", s.runUntil(() -> ConsoleOverlays.shown().size() == 1, 3000));
		View overlay = ConsoleOverlays.shown().get(0);
		View buzzer = overlay.findViewById(R.id.stuent_IB_countdown);
		TextView phase = overlay.findViewById(R.id.stuent_tv_countdown);

		// With payload 2 a thinking phase comes first, and the buzzer arms only when the label
		// turns to 抢答.
		s.console.send(143, "2");
		assertTrue(s.runUntil(() -> "思考时间".contentEquals(phase.getText()), 3000));
		buzzer.performClick(); // still thinking: ignored
		assertTrue(s.runUntil(() -> "抢答".contentEquals(phase.getText()), 4000));
		// Two taps in the buzz phase must still yield a single 144 frame.
		buzzer.performClick();
		buzzer.performClick();
		TeacherConsole.Frame buzz = s.frame(144, 4000);
		assertNotNull("buzz", buzz);
		// The payload is a time of day to the millisecond, in the form hh:mm:ss.mmm.
		assertTrue(buzz.text(), buzz.text().matches("\\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d"));
		// Waiting 1.5 s more shows that no second buzz leaves in the same round.
		assertNull("one buzz a round", s.frame(144, 1500));

		// The names in the payload match the saved stname, so this student sees the winner's
		// status and answer countdown.
		s.console.send(145, "30,张三,张三");
		assertTrue(s.runUntil(() -> "抢答成功，请认真回答".contentEquals(phase.getText()), 3000));
		assertEquals("恭喜您抢答成功，请认真答题！", ((TextView) overlay.findViewById(R.id.tv_student_status)).getText().toString());
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.student_progressbar_waittime).getVisibility());

		s.console.send(150, "");
		assertTrue(s.runUntil(() -> overlay.findViewById(R.id.student_ask_before).getVisibility() == View.VISIBLE, 3000));

		// Payload 0 skips the thinking phase entirely.
		s.console.send(143, "0"); // the next round arms the buzzer again
		assertTrue(s.runUntil(() -> "抢答".contentEquals(phase.getText()), 4000));
		buzzer.performClick();
		assertNotNull("next round's buzz", s.frame(144, 4000));

		// Command 147 ends quick answer and removes the overlay.
		s.console.send(147, "");
		assertTrue("overlay closed", s.runUntil(() -> ConsoleOverlays.shown().isEmpty(), 3000));
	}
}

/*
 * Drives class polls through the console harness. Command 167 opens the poll overlay, and 155, 157
 * and 156 each show one question panel. The student's taps are answered with frames 158, 159 and
 * 160, 169 shows the waiting panel and 168 closes the overlay. A second poll checks that a
 * question arriving before 167 still gives a single overlay.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: in-class polls (SurveyToBjczy overlay), two polls in one class. */
@RunWith(RobolectricTestRunner.class)
public class ConsolePollTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	private View shows(int cmd, int panel) throws Exception {
		s.console.send(cmd, "");
		// Requires exactly one overlay with the requested panel visible, so a duplicate overlay or
		// the wrong panel fails the check.
		assertTrue("overlay for " + cmd, s.runUntil(() -> ConsoleOverlays.shown().size() == 1
				&& ConsoleOverlays.shown().get(0).findViewById(panel).getVisibility() == View.VISIBLE, 3000));
		return ConsoleOverlays.shown().get(0);
	}

	private String answer(View poll, int cmd, int... taps) throws InterruptedException {
		for (int id : taps)
			poll.findViewById(id).performClick();
		// Taps run in order before the wait of up to 4 s for the answer frame, so only the final
		// state of the choices is sent.
		return s.frame(cmd, 4000).text();
	}

	@Test
	public void eachQuestionKindIsAnsweredAndASecondPollShowsAgain() throws Exception {
		s = new ConsoleSession();
		s.join();

		s.console.send(167, "");
		assertTrue(s.runUntil(() -> ConsoleOverlays.shown().size() == 1, 3000));
		View poll = shows(155, R.id.student_survey_radio);
		// D then B: the last radio tapped wins, so the frame carries B.
		assertEquals("B", answer(poll, 158, R.id.rbtn_surveys_D, R.id.rbtn_surveys_B, R.id.imageV_survey_radio_ok));
		assertEquals(View.VISIBLE, poll.findViewById(R.id.student_survey_before).getVisibility());
		shows(157, R.id.student_sruvey_judge);
		// Yes then no sends 0, while a lone yes in the second poll sends 1.
		assertEquals("0", answer(poll, 159, R.id.imageV_surveys_yes, R.id.imageV_surveys_no, R.id.imageV_survey_judge_ok));
		shows(156, R.id.student_survey_multiplechoice);
		// E tapped twice cancels itself, and C then A comes out as A,C, in letter order rather
		// than tap order.
		assertEquals("A,C", answer(poll, 160, R.id.imageV_surveys_MultiplEchoice_C, R.id.imageV_surveys_MultiplEchoice_E,
				R.id.imageV_surveys_MultiplEchoice_A, R.id.imageV_surveys_MultiplEchoice_E, R.id.imageV_survey_multiplechoice_ok));
		shows(169, R.id.student_survey_before);
		s.console.send(168, "");
		assertTrue("closed", s.runUntil(() -> ConsoleOverlays.shown().isEmpty(), 3000));

		// second poll: a question straight away, then the console's 167 (one overlay, not two)
		View second = shows(157, R.id.student_sruvey_judge);
		// The 167 arrives after the question is already showing, so it must reuse the open
		// overlay; the 500 ms of running gives a second overlay time to appear if one would.
		s.console.send(167, "");
		s.run(500);
		assertEquals(1, ConsoleOverlays.shown().size());
		assertEquals("1", answer(second, 159, R.id.imageV_surveys_yes, R.id.imageV_survey_judge_ok));
		s.console.send(168, "");
		assertTrue(s.runUntil(() -> ConsoleOverlays.shown().isEmpty(), 3000));
	}
}

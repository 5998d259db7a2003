/*
 * Checks the hand button. A click sends frame 25 and selects it, and a second click sends 152 and
 * deselects it. Console command 161 makes it unclickable and 162 makes it clickable again.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: raise and lower the hand; the console forbids and allows the hand button. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleHandTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void handGoesUpAndDownAndFollowsTheConsolesBan() throws Exception {
		s = new ConsoleSession();
		s.join();
		View hand = s.main.findViewById(R.id.link_up);
		assertTrue(hand.isShown());

		hand.performClick();
		assertNotNull("raise", s.frame(25, 3000));
		assertTrue(hand.isSelected());
		hand.performClick();
		assertNotNull("lower", s.frame(152, 3000));
		assertFalse(hand.isSelected());

		s.console.send(161, "");
		// runUntil gives the broadcast time to reach the button before the state is checked.
		assertTrue("forbidden", s.runUntil(() -> !hand.isClickable(), 3000));
		s.console.send(162, "");
		assertTrue("allowed", s.runUntil(hand::isClickable, 3000));
	}
}

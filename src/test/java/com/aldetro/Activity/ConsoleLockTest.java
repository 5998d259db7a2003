/*
 * Checks the lock round trip with the console harness. Command 29 must put a TYPE_PHONE overlay on
 * screen and broadcast mia.control.bar with iscontrol true. The overlay's hand button must still
 * send frame 25 back. Command 30 must then remove the overlay and broadcast iscontrol false, with
 * ConsoleSession running the app's looper while the test waits.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the console locks the screen with the BlankScreen overlay (hand button still works) and unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleLockTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}


	/** iscontrol of the last mia.control.bar broadcast, null when none went out. */
	private Boolean bar() {
		// Every recorded broadcast is scanned, so a later bar broadcast overrides an earlier one;
		// a missing extra reads as false.
		Boolean last = null;
		List<Intent> sent = shadowOf(s.app).getBroadcastIntents();
		for (Intent i : sent)
			if ("mia.control.bar".equals(i.getAction()))
				last = i.getBooleanExtra("iscontrol", false);
		return last;
	}

	@Test
	public void lockShowsOverlayWithHandButtonAndUnlockRemovesIt() throws Exception {
		s = new ConsoleSession();
		s.join();
		// Drops the broadcasts sent while joining, so bar() sees only what the lock commands sent.
		shadowOf(s.app).clearBroadcastIntents();

		s.console.send(29, "");
		assertTrue("overlay", s.runUntil(() -> !ConsoleOverlays.shown().isEmpty(), 3000));
		assertEquals(Boolean.TRUE, bar());
		// Clicking the hand button inside the overlay proves it still takes input while the screen
		// is locked.
		ConsoleOverlays.shown().get(0).findViewById(R.id.imageV_frm_hands).performClick();
		assertNotNull("raise from the lock screen", s.frame(25, 3000));

		s.console.send(30, "");
		assertTrue("overlay removed", s.runUntil(() -> ConsoleOverlays.shown().isEmpty(), 3000));
		assertEquals(Boolean.FALSE, bar());
	}
}

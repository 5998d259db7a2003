package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the link button leaves the class and returns to discovery. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleDisconnectTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void linkButtonSends57AndReturnsToDiscovery() throws Exception {
		s = new ConsoleSession();
		s.join();
		s.main.findViewById(R.id.link_state).performClick();

		assertNotNull("57 to the console", s.frame(57, 5000));
		assertTrue("link closed", s.runUntil(() -> !s.console.isConnected(), 5000));
		assertFalse(s.application.isLogin());
		assertEquals("申请连接", ((TextView) s.main.findViewById(R.id.text_state)).getText().toString());
		assertEquals(View.GONE, s.main.findViewById(R.id.ll_main_gd).getVisibility());
		assertEquals(View.VISIBLE, s.main.findViewById(R.id.ll_home_showListV).getVisibility());
		// discovery runs again: the announcement is answered and the teacher is listed for a new tap
		s.clearFrames();
		s.discover();
		assertNotNull(s.frame(0x35, 1000));
	}
}

package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2's rule: 30 s without a keepalive drop the teacher; discovery restarts and the saved teacher is joined again. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTimeoutTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	private boolean dropped() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && ConsoleSession.texts(d.getWindow().getDecorView()).contains("断线提示");
	}

	@Test
	public void silentConsoleIsDroppedAfterTimeoutAndSavedTeacherRejoined() throws Exception {
		s = new ConsoleSession();
		s.join();
		long silentSince = System.currentTimeMillis();
		s.console.disconnect();

		assertTrue("disconnected dialog", s.runUntil(this::dropped, 45000));
		long waited = System.currentTimeMillis() - silentSince;
		assertTrue("dropped after " + waited + " ms", waited >= 24000);
		assertFalse(s.application.isLogin());
		assertEquals("申请连接", ((TextView) s.main.findViewById(R.id.text_state)).getText().toString());

		s.clearFrames();
		s.console.announce();
		assertNotNull("query", s.frame(0x35, 5000));
		assertEquals("join without a tap", ConsoleSession.TEACHER, s.frame(0x34, 5000).text());
		assertTrue(s.runUntil(() -> s.application.isLogin() && s.console.isConnected(), 10000));
	}
}

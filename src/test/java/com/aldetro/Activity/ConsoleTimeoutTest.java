package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TeacherConsole;

/**
 * Job 2's rule: 30 s without a keepalive drop the teacher; discovery restarts and the saved teacher is joined again.
 * A join the teacher does not answer stops asking after 5 s, or when the screen closes.
 */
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

	@Test
	public void unansweredJoinStopsAskingAfterItsTimeoutAndWhenTheScreenCloses() throws Exception {
		s = new ConsoleSession();
		s.open();
		s.discover();
		s.console.stop(); // listed, but gone: this socket takes its place and answers nothing
		s.run(1000); // the console's port is free once its blocked receive has returned
		try (DatagramSocket silent = new DatagramSocket(TeacherConsole.CONSOLE_UDP)) {
			s.tapTeacher(ConsoleSession.TEACHER);
			s.run(6500);
			assertTrue(joins(silent) > 0);
			s.run(4500);
			assertEquals("asks after the timeout", 0, joins(silent));

			s.tapTeacher(ConsoleSession.TEACHER);
			s.run(1000);
			assertTrue(joins(silent) > 0);
			s.mainController.pause().stop().destroy(); // which stops netService
			s.run(5500);
			assertFalse("service started again after the screen closed", s.serviceRunning());
		}
	}

	/** The 0x34 join requests that reached the console's port since the last call. */
	private static int joins(DatagramSocket udp) throws IOException {
		byte[] buf = new byte[2048];
		udp.setSoTimeout(100);
		int n = 0;
		try {
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				if (buf[0] == 0x34)
					n++;
			}
		} catch (SocketTimeoutException e) {
			return n;
		}
	}
}

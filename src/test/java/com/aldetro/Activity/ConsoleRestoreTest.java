/*
 * Checks that IndexActivity rebuilds a session that only netService still holds. After joining and
 * a 165 ban, the application's login data is cleared. The launcher must then query the service,
 * route to MainActivity and refill the user with the console's channel and teacher and the quit
 * flag.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldetro.Activity.Application.StuApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the launcher screen finds the live session in netService (op 12) and goes straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleRestoreTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void launcherRestoresTheLiveSessionIntoTheMainScreen() throws Exception {
		s = new ConsoleSession();
		s.join();
		s.console.send(165, ""); // the teacher bans leaving
		s.run(500);
		// the screens' memory of the session is gone; the service's is not
		s.application.Logout();
		// Only the application's copy is cleared; the service is not destroyed, so its connection
		// remains.
		s.application.initLoginInfo(null, null, 0);
		s.application.saveTeaMessage(0, 0);
		s.started.clear();

		// started was cleared, so its first entry is where the launcher routes.
		Robolectric.buildActivity(IndexActivity.class).setup();
		assertTrue("session reported", s.runUntil(() -> StuApplication.serviceIsStart, 3000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the splash's time
		assertTrue("routed", s.runUntil(() -> !s.started.isEmpty(), 2000));
		Intent next = s.started.get(0);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		StuApplication.User user = s.application.getUser_2();
		// Channel and teacher come back from the service, since the screens' copies were wiped.
		assertEquals(ConsoleSession.CHANNEL, user.channelNumber);
		assertEquals(ConsoleSession.TEACHER, user.teaName);
		// quit 1 is the 165 ban carried back.
		assertEquals(1, user.quit);

		// Building MainActivity from the routed intent shows the connected state: 断开连接 on the
		// state text and ll_main_gd visible.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("断开连接", ((TextView) main.findViewById(R.id.text_state)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_gd).getVisibility());
	}
}

/*
 * Checks the launcher's start-up routing with no signed-in user. Starting IndexActivity must start
 * netService with SER_OPERATE set to 12. Once that command has run, and within five simulated
 * seconds, the launcher must open LoginActivity and finish itself.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aldetro.Service.netService;
import com.aldetro.Service.serviceCmd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Test
	public void launcherAsksForLiveSessionThenRoutesToLoginWhenNone() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(netService.class.getName(), service.getComponent().getClassName());
		assertEquals(12, service.getIntExtra(serviceCmd.SER_OPERATE, 0));
		// Robolectric does not run started services by itself, so the test builds the service from
		// the captured intent and delivers the command (flags 0, start id 1) by hand.
		Robolectric.buildService(netService.class, service).create().startCommand(0, 1);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue("the splash does not come back", index.isFinishing());
	}
}

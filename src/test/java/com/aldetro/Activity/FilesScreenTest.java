/*
 * Checks the screen broadcast viewer. The console streams a 64 by 48 two-colour image; the test
 * builds MeidaActivity from the recorded start intent and reads the decoded bitmap from
 * StuApplication.mediaStream. It then drives the plyerView found among the window manager's views
 * with a pinch and a one-finger drag. After the broadcast is stopped and a new one started, it
 * checks that the viewer is launched again, and that destroying it directly removes its window and
 * a Timer- thread it started.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.aldetro.Activity.Application.StuApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job: the teacher's screen broadcast (H.264 over a NORM stream) shows full screen until 142 or until its screen is destroyed; a new broadcast shows again. */
@RunWith(RobolectricTestRunner.class)
public class FilesScreenTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void broadcastShowsTheDecodedScreenZoomsAndClosesOn142() throws Exception {
		File image = Files.createTempFile("screen", ".png").toFile();
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		// Left half red, right half blue, so sampling x 8 and x 56 on row 24 tells whether the
		// decoded frame kept the layout; the loose colour bounds allow for lossy coding.
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, x < 32 ? 0xff0000 : 0x0000ff);
		ImageIO.write(img, "png", image);
		s = new ConsoleSession();
		s.join();

		s.console.startScreen(image);
		// The viewer is built from the intent the session recorded, since the start was only
		// recorded and no activity was created.
		MeidaActivity media = Robolectric.buildActivity(MeidaActivity.class, awaitViewer()).setup().get();
		assertTrue((media.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue("decoded", s.runUntil(() -> StuApplication.mediaStream.frameCnt > 0, 10000));
		assertEquals(64, StuApplication.mediaStream.getSrcWidth());
		assertEquals(48, StuApplication.mediaStream.getSrcHeight());
		Bitmap screen = StuApplication.mediaStream.getBitmap();
		assertTrue(Integer.toHexString(screen.getPixel(8, 24)), Color.red(screen.getPixel(8, 24)) > 200 && Color.blue(screen.getPixel(8, 24)) < 60);
		assertTrue(Integer.toHexString(screen.getPixel(56, 24)), Color.blue(screen.getPixel(56, 24)) > 200 && Color.red(screen.getPixel(56, 24)) < 60);

		// two fingers moving apart zoom in, one finger pans
		MeidaActivity.plyerView pv = player();
		long t = SystemClock.uptimeMillis();
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The shifted 1 puts pointer index 1 into the action's index bits, so the down and up
		// apply to the second finger.
		pv.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		pv.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 200));
		pv.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(2.0, pv.getNowScale(), 0.01);
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// One finger moves from x 100 to x 40, a 60 px drag, and getMoveX must report 60.
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 100, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, 100, 0));
		assertEquals(60, pv.getMoveX());

		// 142 closes it; the next broadcast opens it again
		s.console.stopScreen();
		assertTrue("closed", s.runUntil(media::isFinishing, 10000));
		// No plyerView may remain in the window manager once the viewer finishes.
		assertTrue(screens().isEmpty());
		s.console.startScreen(image);
		Intent viewer = awaitViewer();

		// closed without a 142 (e.g. by the system): its window and its redraw timer go with it
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MeidaActivity> again = Robolectric.buildActivity(MeidaActivity.class, viewer).setup();
		assertEquals(1, screens().size());
		again.pause().stop().destroy();
		assertTrue(screens().isEmpty());
		// Polls for up to 3 s, because the timer thread can end some time after destroy returns.
		assertTrue("redraw timer stopped", s.runUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(th -> !before.contains(th) && th.getName().startsWith("Timer-")), 3000));
	}

	private Intent awaitViewer() {
		// Only a new start counts: the recorded list must grow, and its last entry must name
		// MeidaActivity.
		int before = s.started.size();
		assertTrue("viewer", s.runUntil(() -> s.started.size() > before
				&& MeidaActivity.class.getName().equals(s.started.get(s.started.size() - 1).getComponent().getClassName()), 15000));
		return s.started.get(s.started.size() - 1);
	}

	private static MotionEvent pinch(long t, int action, float distance) {
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = 100;
		coords[0].y = 100;
		coords[1].x = 100 + distance;
		coords[1].y = 100;
		// Two pointers on the same row at x 100 and 100 + distance, with pressure and size 1 and
		// no meta state or edge flags.
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static MeidaActivity.plyerView player() {
		// Throws if no plyerView is shown.
		return (MeidaActivity.plyerView) screens().get(0);
	}

	private static List<View> screens() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> out = new ArrayList<>();
		// Only views of type plyerView are kept; other windows are skipped.
		for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews())
			if (v instanceof MeidaActivity.plyerView)
				out.add(v);
		return out;
	}
}

/*
 * Exercises the photo tab against a local HTTP server and a joined ConsoleSession. The test takes
 * a picture into CfClass/101/Camera, opens and closes the ShowPic_2 viewer, deletes with a long
 * press, uploads to the teacher over the console's upload socket, and uploads to the portal, which
 * records the picture. The grid keeps the camera tile at position 0, so position() searches from
 * 1. MediaScanner answers the media provider call that capture makes, and png writes the small
 * images the grid lists. A second test checks PhotoAdapter row reuse on its own.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Adapter.PhotoAdapter;
import com.aldetro.util.Url;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import utilObject.FileAttdef;

/** Job: the photo tab (camera, viewer, delete) and its uploads to the teacher and to the portal. */
@RunWith(RobolectricTestRunner.class)
public class FilesPhotoTest {
	private ConsoleSession s;
	/**
	 * Started inside the test and stopped in tearDown after the session is closed.
	 */
	private final StandInServer server = new StandInServer();

	@After
	public void tearDown() {
		if (s != null)
			s.close();
		server.stop();
	}

	@Test
	public void photosAreTakenViewedDeletedAndUploadedToTeacherAndCloud() throws Exception {
		// Port 0 asks for any free port; the port actually bound is returned and used for the
		// portal address.
		int port = server.start(0, Paths.get("stubs/data/server.json"));
		s = new ConsoleSession();
		// Set before the join, so portal requests from the joined session go to this server.
		Url.setAPI_Ip("http://127.0.0.1:" + port);
		File camera = new File(Environment.getExternalStorageDirectory(), "CfClass/101/Camera");
		// These two pictures plus the camera tile make the three grid entries asserted after the
		// tab opens.
		File one = png(new File(camera, "one.png")), two = png(new File(camera, "two.png"));
		s.join();
		s.clearFrames();

		s.console.send(149, "");
		assertTrue("photo tab", s.runUntil(() -> s.main.getSupportFragmentManager().findFragmentByTag("mPFragment") != null
				&& s.main.getSupportFragmentManager().findFragmentByTag("mPFragment").isVisible(), 10000));
		GridView grid = s.main.findViewById(R.id.gridV_upfilefrm_photo);
		assertEquals(3, grid.getAdapter().getCount());

		// the camera tile asks for a picture into the Camera folder; the new picture comes first
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		grid.performItemClick(tile(grid, 0), 0, 0);
		s.run(50);
		Intent capture = last();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// No camera runs: the test writes a picture at the EXTRA_OUTPUT path itself before
		// returning RESULT_OK.
		File shot = png(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		assertEquals(camera, shot.getParentFile());
		shadowOf(s.main).receiveResult(capture, Activity.RESULT_OK, new Intent());
		s.run(50);
		assertEquals(4, grid.getAdapter().getCount());
		// The new picture lands at position 1, right after the camera tile, and the count rises
		// from 3 to 4.
		assertEquals(shot.getPath(), ((FileAttdef) grid.getAdapter().getItem(1)).F_PATH);

		// a tile opens the viewer with that picture; a tap closes it
		grid.performItemClick(tile(grid, 1), 1, 1);
		s.run(50);
		Intent view = last();
		assertEquals(ShowPic_2.class.getName(), view.getComponent().getClassName());
		ShowPic_2 viewer = Robolectric.buildActivity(ShowPic_2.class, view).setup().get();
		ImageView picture = viewer.findViewById(R.id.showpic_drageimageView1);
		assertNotNull(picture.getDrawable());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap; idling the looper for 500 ms
		// lets delayed tap handling run before the finishing check.
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue("tap closes", viewer.isFinishing());
		// back closes it too; the screen, drawn while it goes, shows no recycled picture
		viewer = Robolectric.buildActivity(ShowPic_2.class, view).setup().get();
		viewer.onBackPressed();
		Drawable shown = ((ImageView) viewer.findViewById(R.id.showpic_drageimageView1)).getDrawable();
		// A null drawable also passes; only a recycled bitmap still set on the view fails.
		assertTrue(shown == null || !((BitmapDrawable) shown).getBitmap().isRecycled());

		// a long press deletes the picture
		int at = position(grid, two);
		grid.getOnItemLongClickListener().onItemLongClick(grid, tile(grid, at), at, at);
		// The long press only opens a dialog; the file is deleted after positiveButton, and the
		// grid returns to 3 entries.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(two.exists());
		assertEquals(3, grid.getAdapter().getCount());

		// to the teacher: 44, then the picture over the upload socket; the row reaches 100 %
		submit(grid, one, R.id.positiveButton);
		// The 44 frame text is the number of chosen pictures, here 1.
		assertEquals("1", s.frame(44, 10000).text());
		// Each file the console receives appears in its saved queue; the bytes must equal those of
		// the source file.
		File got = s.console.saved.poll(20, TimeUnit.SECONDS);
		assertNotNull("upload", got);
		assertEquals("one.png", got.getName());
		assertArrayEquals(Files.readAllBytes(one.toPath()), Files.readAllBytes(got.toPath()));
		finish("100%");

		// cancelled while the portal records a picture: that late answer does not end the next upload
		tile(grid, position(grid, shot)).findViewById(R.id.gridv_item_select).performClick();
		s.main.findViewById(R.id.btn_activity_framework).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 20000 && server.photos().isEmpty(); i++) {
			if (looper.isIdle()) Thread.sleep(1);
			else looper.runOneTask();
		}
		s.main.findViewById(R.id.btn_activity_framework).performClick();
		// A second of session time lets the portal's late answer arrive before the next upload
		// begins.
		s.run(1000);

		// to the cloud: the picture to the portal, then its record
		submit(grid, one, R.id.negativeButton);
		// Two records are expected: the first from the interrupted upload of the shot, the second
		// from this upload, which is read at index 1.
		assertTrue("record", s.runUntil(() -> server.photos().size() == 2, 20000));
		Map<String, String> record = server.photos().get(1);
		assertEquals("101", record.get("uid"));
		// uid is the same 101 that appears in the Camera folder path.
		assertTrue(record.toString(), record.get("imgurl").endsWith("one.png"));
		finish("100%");

		// a failed cloud upload offers a retry
		server.stop();
		submit(grid, one, R.id.negativeButton);
		ListView rows = s.main.findViewById(R.id.listV_upfrm_photo);
		assertTrue("retry", s.runUntil(() -> rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.tv_upfile_reup).getVisibility() == View.VISIBLE, 20000));
	}

	@Test
	public void aReusedUploadRowShowsItsOwnFile() {
		// Two rows, p0.png at 0 and p40.png at 40; row 1 is drawn into the view made for row 0, so
		// a name left over from row 0 would still show p0.png.
		List<FileAttdef> files = new ArrayList<>();
		for (String progress : new String[] {"0", "40"}) {
			FileAttdef f = new FileAttdef();
			f.F_NAME = "p" + progress + ".png";
			f.F_PATH = "/sdcard/" + f.F_NAME;
			f.Speeding = progress;
			files.add(f);
		}
		PhotoAdapter rows = new PhotoAdapter(RuntimeEnvironment.getApplication(), files);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		View row = rows.getView(1, rows.getView(0, null, list), list);
		assertEquals("p40.png", ((TextView) row.findViewById(R.id.textV_lv_filename)).getText().toString());
	}

	/** Ticks the picture, taps submit and picks a target in the upload dialog. */
	private void submit(GridView grid, File photo, int button) {
		// Requires the photo to be in the grid; the dialog is the latest one shown after the
		// upload button is tapped.
		tile(grid, position(grid, photo)).findViewById(R.id.gridv_item_select).performClick();
		s.main.findViewById(R.id.btn_activity_framework).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		s.run(50);
	}

	/** Waits for the upload to end with the row at the given progress, then taps "finish". */
	private void finish(String progress) {
		View done = s.main.findViewById(R.id.btn_photo_finish);
		assertTrue("finished", s.runUntil(() -> done.getVisibility() == View.VISIBLE, 20000));
		ListView rows = s.main.findViewById(R.id.listV_upfrm_photo);
		// Progress is read only from row 0 of the upload list, so the upload is expected to have
		// one row.
		assertEquals(progress, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textV_lv_filesize)).getText().toString());
		done.performClick();
		s.run(50);
	}

	private Intent last() {
		// The most recent intent the session recorded as started; this throws if none was
		// recorded.
		return s.started.get(s.started.size() - 1);
	}

	private static View tile(GridView grid, int position) {
		// Builds a new view for the position from the adapter instead of looking up a laid-out
		// child.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static int position(GridView grid, File photo) {
		// Starts at 1 to skip the camera tile and throws AssertionError when no item's F_PATH
		// matches.
		for (int i = 1; i < grid.getAdapter().getCount(); i++)
			if (photo.getPath().equals(((FileAttdef) grid.getAdapter().getItem(i)).F_PATH))
				return i;
		throw new AssertionError(photo + " not in the grid");
	}

	/** The device's media provider as far as a file:// EXTRA_OUTPUT of an old app needs it (scan_file). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static File png(File f) throws Exception {
		// The parent folders are created first so that ImageIO can write into a folder that did
		// not exist.
		f.getParentFile().mkdirs();
		// A 16 by 16 RGB image with one red pixel at (3,3), which is enough for a valid, non-empty
		// PNG.
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 3, 0xff0000);
		ImageIO.write(img, "png", f);
		return f;
	}
}

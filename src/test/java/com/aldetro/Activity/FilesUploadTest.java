/*
 * Walks the upload tab. After the console sends 148 and the tab shows, the test browses external
 * storage, ticks a file and a folder, submits, and checks that the console receives three files
 * with the same relative paths and contents and that each row ends at 100%. It then checks clear,
 * submit with nothing selected, and that the teacher-gone broadcast drops a selection. tick and
 * rowText find rows by their shown file name. The second test checks that UpFileFragment leaves no
 * Type_UpFileDis handler after its host is destroyed.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Fragment.UpFileFragment;
import com.aldetro.Service.serviceCmd;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: the teacher asks for files (148); the student ticks a file and a folder and submits them to port 35269. */
@RunWith(RobolectricTestRunner.class)
public class FilesUploadTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void tickedFileAndFolderReachTheTeacherWithProgress() throws Exception {
		File ext = Environment.getExternalStorageDirectory();
		// Written before the session starts, so the browser lists them: one file, a folder whose
		// two files in nested folders total 3 bytes, and an empty folder.
		FilesReceiveTest.write(new File(ext, "report.txt"), "my report");
		FilesReceiveTest.write(new File(ext, "Lesson/a.txt"), "A");
		FilesReceiveTest.write(new File(ext, "Lesson/pics/b.txt"), "BB");
		new File(ext, "Empty").mkdirs();
		s = new ConsoleSession();
		s.join();
		s.clearFrames();

		s.console.send(148, "");
		assertTrue("upload tab", s.runUntil(() -> s.main.getSupportFragmentManager().findFragmentByTag("uFFragment") != null
				&& s.main.getSupportFragmentManager().findFragmentByTag("uFFragment").isVisible(), 10000));
		ListView list = s.main.findViewById(R.id.listV_upfileFrm_up);

		// browse external storage (return at its root stays there), tick the file and the folder, confirm:
		// the folder's size is computed
		s.main.findViewById(R.id.linearl_fileFrm_addFile).performClick();
		TextView path = s.main.findViewById(R.id.textV_fileFrm_path);
		// The browser opens at the canonical external storage path, and return at that root leaves
		// the path unchanged.
		assertEquals(ext.getCanonicalPath(), path.getText().toString());
		s.main.findViewById(R.id.imageV_filefrm_return).performClick();
		assertEquals(ext.getCanonicalPath(), path.getText().toString());
		tick(list, "report.txt");
		tick(list, "Lesson");
		s.main.findViewById(R.id.btn_fileFrm_ok).performClick();
		// Submit becomes clickable only once the sizes of the ticked entries have been computed.
		assertTrue("sizes", s.runUntil(() -> s.main.findViewById(R.id.linearl_upfile_submit).isClickable(), 10000));
		// a tap on a row of the selection browses nowhere
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(2, list.getAdapter().getCount());
		// Lesson holds a.txt at 1 byte and pics/b.txt at 2 bytes: 3 bytes, shown as 3.00B.
		assertEquals("3.00B", rowText(list, "Lesson", R.id.textV_file_size));
		// an empty folder ticked next to the shown selection is dropped
		s.main.findViewById(R.id.linearl_fileFrm_addFile).performClick();
		tick(list, "Empty");
		s.main.findViewById(R.id.btn_fileFrm_ok).performClick();
		// Waits for the size dialog to close; the Empty folder holds no bytes and is dropped, so
		// the count stays at 2.
		assertTrue("sizes again", s.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		assertEquals(2, list.getAdapter().getCount());

		// submit: 44 with the count, then the console takes the files from 35269
		s.main.findViewById(R.id.linearl_upfile_submit).performClick();
		// The 44 frame carries the number of selected entries, 2, even though three files are
		// sent.
		assertEquals("2", s.frame(44, 10000).text());
		Map<String, String> got = new HashMap<>();
		// Exactly three polls of up to 20 s each; paths are taken relative to uploadDir, so the
		// folder's layout is compared as well as the contents.
		for (int i = 0; i < 3; i++) {
			File f = s.console.saved.poll(20, TimeUnit.SECONDS);
			assertNotNull("upload " + i, f);
			got.put(s.console.uploadDir.toPath().relativize(f.toPath()).toString(), new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		}
		Map<String, String> want = new HashMap<>();
		want.put("report.txt", "my report");
		want.put("Lesson/a.txt", "A");
		want.put("Lesson/pics/b.txt", "BB");
		assertEquals(want, got);
		// Submit turns clickable again once the upload has ended.
		assertTrue("done", s.runUntil(() -> s.main.findViewById(R.id.linearl_upfile_submit).isClickable(), 10000));
		assertEquals("100%", rowText(list, "report.txt", R.id.textV_upfile_state));
		assertEquals("100%", rowText(list, "Lesson", R.id.textV_upfile_state));

		// clear empties the list
		s.main.findViewById(R.id.linearl_filefrm_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		s.run(50);
		assertEquals(0, list.getAdapter().getCount());
		// nothing selected: a hint, and nothing is sent
		s.clearFrames();
		s.main.findViewById(R.id.textV_upfile_submit).performClick();
		assertEquals("未选择需要上传的文件", ShadowToast.getTextOfLatestToast());
		// frame waits up to 1 s and must return null, which shows that no 44 was sent.
		assertNull(s.frame(44, 1000));

		// the teacher leaves while a file is selected: the selection is dropped and cannot be sent
		s.main.findViewById(R.id.linearl_fileFrm_addFile).performClick();
		tick(list, "report.txt");
		s.main.findViewById(R.id.btn_fileFrm_ok).performClick();
		assertTrue("selected", s.runUntil(() -> s.main.findViewById(R.id.linearl_upfile_submit).isClickable(), 10000));
		// Sent while a file is selected and submit is clickable; afterwards the list must be empty
		// and submit no longer clickable.
		teacherGone();
		s.run(100);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(s.main.findViewById(R.id.linearl_upfile_submit).isClickable());
	}

	@Test
	public void teacherGoneBeforeTheTabsViewAndAfterItsEnd() {
		// The fragment is added to a host that is only created, so its view is never made.
		// teacherGone must not fail in that state, and destroy must remove the fragment's message
		// handler.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
		host.get().getSupportFragmentManager().beginTransaction().add(new UpFileFragment(), "u").commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		teacherGone();
		host.destroy();
		assertNull(msgHandlerManager.getInstance().getMsgHandler(serviceCmd.MsgType.Type_UpFileDis));
	}

	/** What the service broadcasts when the teacher leaves (BroadCast.BroadCastUpFileDis). */
	private static void teacherGone() {
		Application app = RuntimeEnvironment.getApplication();
		// The explicit package limits delivery to this app's receivers; msgType holds the ordinal
		// of Type_UpFileDis, and idling the main looper delivers the broadcast before the method
		// returns.
		Intent i = new Intent("com.aldetro.Activity.stuBroardCastReceiver").setPackage(app.getPackageName());
		app.sendBroadcast(i.putExtra("msgType", serviceCmd.MsgType.Type_UpFileDis.ordinal()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tick(ListView list, String name) {
		// Builds each row fresh and clicks its checkbox, so the tick depends on the adapter's data
		// and not on a shown view; throws AssertionError when no row has the name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.textV_file_name)).getText().toString())) {
				row.findViewById(R.id.checkB_file_select).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Matches on textV_file_name and returns the text of another TextView in the same row.
	 */
	private static String rowText(ListView list, String name, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.textV_file_name)).getText().toString()))
				return ((TextView) row.findViewById(id)).getText().toString();
		}
		throw new AssertionError(name + " not listed");
	}
}

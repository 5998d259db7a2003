package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		FilesReceiveTest.write(new File(ext, "report.txt"), "my report");
		FilesReceiveTest.write(new File(ext, "Lesson/a.txt"), "A");
		FilesReceiveTest.write(new File(ext, "Lesson/pics/b.txt"), "BB");
		s = new ConsoleSession();
		s.join();
		s.clearFrames();

		s.console.send(148, "");
		assertTrue("upload tab", s.runUntil(() -> s.main.getSupportFragmentManager().findFragmentByTag("uFFragment") != null
				&& s.main.getSupportFragmentManager().findFragmentByTag("uFFragment").isVisible(), 10000));
		ListView list = s.main.findViewById(R.id.listV_upfileFrm_up);

		// browse external storage, tick the file and the folder, confirm: the folder's size is computed
		s.main.findViewById(R.id.linearl_fileFrm_addFile).performClick();
		tick(list, "report.txt");
		tick(list, "Lesson");
		s.main.findViewById(R.id.btn_fileFrm_ok).performClick();
		assertTrue("sizes", s.runUntil(() -> s.main.findViewById(R.id.linearl_upfile_submit).isClickable(), 10000));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("3.00B", rowText(list, "Lesson", R.id.textV_file_size));

		// submit: 44 with the count, then the console takes the files from 35269
		s.main.findViewById(R.id.linearl_upfile_submit).performClick();
		assertEquals("2", s.frame(44, 10000).text());
		Map<String, String> got = new HashMap<>();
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
		assertNull(s.frame(44, 1000));
	}

	private void tick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.textV_file_name)).getText().toString())) {
				row.findViewById(R.id.checkB_file_select).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static String rowText(ListView list, String name, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.textV_file_name)).getText().toString()))
				return ((TextView) row.findViewById(id)).getText().toString();
		}
		throw new AssertionError(name + " not listed");
	}
}

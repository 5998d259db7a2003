package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TeacherConsole;

/** Job: files and folders pushed over NORM land in the receive tab. */
@RunWith(RobolectricTestRunner.class)
public class FilesReceiveTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void pushedFilesAndFoldersAreListedOpenedDeletedAndCleared() throws Exception {
		s = new ConsoleSession();
		File cache = new File(Environment.getExternalStorageDirectory(), "CfClass/fileRcvCache");
		// a file kept from an earlier lesson: listed from the folder, with no teacher
		write(new File(cache, "old.txt"), "old");
		s.join();
		File out = Files.createTempDirectory("push").toFile();
		File notes = write(new File(out, "notes.txt"), "lesson notes");

		// the tab's view made again (as back from the back stack): the same rows, once each
		FragmentManager fm = s.main.getSupportFragmentManager();
		Fragment tab = fm.findFragmentByTag("rFragment");
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		ListView list = s.main.findViewById(R.id.listV_receivefrm_file);
		assertEquals(1, list.getAdapter().getCount());

		// pushed while the home tab shows: listed with the teacher, and the receive tab comes up
		s.console.pushFile(notes, TeacherConsole.OP_FILE, "");
		assertTrue("listed", s.runUntil(() -> list.getAdapter().getCount() == 2, 10000));
		assertEquals("lesson notes", new String(Files.readAllBytes(new File(cache, "notes.txt").toPath())));
		assertTrue(tab.isVisible());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.ll_file_username).getVisibility());
		// the old file's row reused for the pushed one
		row = list.getAdapter().getView(1, row, list);
		assertEquals("notes.txt", text(row, R.id.textV_file_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_file_username).getVisibility());
		assertEquals(ConsoleSession.TEACHER, text(row, R.id.textV_file_username));

		// a folder arrives whole and is listed as one row
		File folder = new File(out, "unit1");
		write(new File(folder, "a.txt"), "A");
		write(new File(folder, "sub/b.txt"), "B");
		s.console.pushFolder(folder, "");
		assertTrue("folder listed", s.runUntil(() -> list.getAdapter().getCount() == 3, 10000));
		assertEquals("B", new String(Files.readAllBytes(new File(cache, "unit1/sub/b.txt").toPath())));

		// a tap opens the file, a folder opens as a folder
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		s.run(50);
		Intent file = s.started.get(s.started.size() - 1);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		s.run(50);
		Intent dir = s.started.get(s.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, file.getAction());
		assertEquals(Uri.fromFile(new File(cache, "notes.txt")), file.getData());
		assertEquals("text/plain", file.getType());
		assertEquals("resource/folder", dir.getType());

		// the stop notice shows a hint
		int toasts = ShadowToast.shownToastCount();
		s.console.pushStopped();
		assertTrue("hint", s.runUntil(() -> ShadowToast.shownToastCount() > toasts, 10000));

		// a row's delete removes that file; "clear" empties the folder
		list.getAdapter().getView(1, null, list).findViewById(R.id.imageV_upfile_delete).performClick();
		confirm();
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(new File(cache, "notes.txt").exists());
		s.main.findViewById(R.id.ll_recfrm_clear).performClick();
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(new File(cache, "unit1").exists());

		// the tab closed: a later hint reaches nothing of it
		fm.beginTransaction().remove(tab).commit();
		int sent = shadowOf(s.app).getBroadcastIntents().size();
		s.console.pushStopped();
		assertTrue("hint sent", s.runUntil(() -> shadowOf(s.app).getBroadcastIntents().size() > sent, 10000));
		s.run(100);
	}

	private void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.positiveButton).performClick();
		s.run(50);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static File write(File f, String content) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f;
	}
}

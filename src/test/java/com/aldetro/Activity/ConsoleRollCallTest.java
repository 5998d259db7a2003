/*
 * Runs a roll call through the console harness. Command 153 opens the name dialog, and confirming
 * it must send frame 24 with the typed name and number. Both must also be stored in the Info prefs
 * and in the application's user.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.TeacherConsole;
import utilObject.Share;

/** Job 9: roll call (153 shows StuInfoDialog; the typed name and number go out as 24 and are saved). */
@RunWith(RobolectricTestRunner.class)
public class ConsoleRollCallTest {
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void typedNameAndNumberGoToTheConsoleAndAreKept() throws Exception {
		s = new ConsoleSession();
		s.join();
		// Drops the frames sent while joining, so frame(24) finds only the one the dialog sends.
		s.clearFrames();

		s.console.send(153, "点名");
		assertTrue("dialog", s.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 3000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editT_dialog_stuname)).setText("李四");
		((EditText) dialog.findViewById(R.id.editT_dialog_id)).setText("17");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		TeacherConsole.Frame f = s.frame(24, 3000);
		assertNotNull("24", f);
		// Only the start is fixed; whatever follows the second separator is not checked.
		assertTrue(f.text(), f.text().startsWith("李四<CallNameSeparator>17<CallNameSeparator>"));
		assertEquals("李四", Share.GetInforToLocaltionString(s.app, "stname", "Info"));
		// The number is kept as an int, 17 from the typed text "17".
		assertEquals(17, Share.GetInforToLocaltionInt(s.app, "stunumber", "Info"));
		assertEquals("李四", s.application.getUser_2().stuName);
	}
}

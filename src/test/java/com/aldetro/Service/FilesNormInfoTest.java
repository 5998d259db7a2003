package com.aldetro.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aldetro.Activity.msgHandlerManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import standin.TeacherConsole;

/**
 * The info rules of NORM file pushes (PROTOCOLS §1.7), through NormMulitcast receiving the console's
 * empty-file notices (data[0] = 4, then the info bytes) over libnorm on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesNormInfoTest {
	private static final int CH = 7;
	private final List<String> got = new ArrayList<>();
	private ServiceController<netService> service;
	private NormMulitcast norm;
	private TeacherConsole console;
	private File cache;

	@Before
	public void setUp() throws Exception {
		System.setProperty("norm.file.group", "127.0.0.");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		cache = new File(Environment.getExternalStorageDirectory(), "CfClass/fileRcvCache");
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(serviceCmd.MsgType.values()[msg.what] + " " + msg.getData().getString("RcvFilePath"));
			}
		};
		for (serviceCmd.MsgType type : new serviceCmd.MsgType[] {serviceCmd.MsgType.Type_Rcv, serviceCmd.MsgType.Type_RcvExam, serviceCmd.MsgType.Tag_Rcv_Hint})
			msgHandlerManager.getInstance().RegisterHandler(type, handler);
		service = Robolectric.buildService(netService.class).create();
		norm = new NormMulitcast("192.168.5.23", CH, service.get());
		norm.startNormFileRcv();
		console = new TeacherConsole("127.0.0.1", "Teacher", CH);
	}

	@After
	public void tearDown() {
		console.stop();
		norm.destroyNormFileRcv();
		service.destroy();
	}

	@Test
	public void namesBecomePathsInsideTheCache() throws Exception {
		notice(1, 10, "0,", "课件.txt", "");
		assertEquals("Type_Rcv " + cache + "//课件.txt", next());
		assertTrue(new File(cache, "课件.txt").isFile());

		notice(2, 10, "0,", "paper.epp", "");
		assertEquals("Type_RcvExam " + cache + "/TestFileSaveDir/paper.epp", next());

		// a folder's last file names the folder (backslashes are separators); the extra info follows the name
		notice(1, 12, "120,", "unit\\sub\\c.txt", ",x");
		assertEquals("Type_Rcv " + cache + "/unit", next());
		assertTrue(new File(cache, "unit/sub/c.txt").isFile());

		// a name leading out of the cache is refused
		notice(1, 10, "0,", "..\\..\\evil.txt", "");
		notice(1, 10, "0,", "after.txt", "");
		assertEquals("Type_Rcv " + cache + "//after.txt", next());
		assertFalse(new File(cache.getParentFile().getParentFile(), "evil.txt").exists());

		// a non-numeric or short header is dropped, and the next push still lands
		notice(1, 10, "x,", "bad.txt", "");
		console.sendData(NormMulitcast.EmptyFileNotice, new byte[] {1});
		notice(1, 10, "0,", "later.txt", "");
		assertEquals("Type_Rcv " + cache + "//later.txt", next());
	}

	@Test
	public void seatFilterKeepsOnlyFilesForThisSeat() throws Exception {
		// opCmd 1: the first comma field must be empty or contain ".<last octet>"
		notice(1, 10, "0,", "other.txt", ".24,");
		notice(1, 10, "0,", "mine.txt", ".7.23,.9");
		assertEquals("Type_Rcv " + cache + "//mine.txt", next());
		assertFalse(new File(cache, "other.txt").exists());

		// opCmd 3 (update): the extra must be empty or contain "<last digit of the third octet>.<last octet>"; nothing is announced
		notice(3, 10, "0,", "upd-other.bin", "5.24");
		notice(3, 10, "0,", "upd-mine.bin", "5.23");
		notice(1, 10, "0,", "marker.txt", "");
		assertEquals("Type_Rcv " + cache + "//marker.txt", next());
		assertTrue(got.isEmpty());
		assertFalse(new File(cache, "upd-other.bin").exists());
		assertTrue(new File(cache, "upd-mine.bin").exists());
	}

	/** Info bytes: opCmd, sendState, "<size>," (states 10 and 12), 4-digit name length in chars, name, extra. */
	private void notice(int op, int state, String size, String name, String extra) throws Exception {
		String info = "" + (char) op + (char) state + size + String.format("%04d", name.length()) + name + extra;
		console.sendData(NormMulitcast.EmptyFileNotice, info.getBytes(StandardCharsets.UTF_8));
	}

	private String next() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (got.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return got.isEmpty() ? null : got.remove(0);
	}
}

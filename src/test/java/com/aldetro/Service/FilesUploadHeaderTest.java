/*
 * Acts as the console end of SendFileThread's upload. The test queues a plain file, a photo, an
 * entry already marked 100% and a folder, connects to the thread's port on loopback, and splits
 * what it reads into frames. Each frame is a 12-digit ASCII total length, one type character, a
 * 4-digit name byte count, the UTF-8 name and the file bytes. The test checks frame types, names
 * and contents, the handler's progress messages, and that no file under external storage stays
 * open. It also checks that a connection reset mid-transfer posts no end, while the next
 * connection takes everything.
 */
package com.aldetro.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utilObject.FileAttdef;

/** The upload frames SendFileThread writes on port 35269 (PROTOCOLS §1.6), read as the console reads them. */
@RunWith(RobolectricTestRunner.class)
public class FilesUploadHeaderTest {

	@Test
	public void eachFileGoesWithLengthStateAndNameHeader() throws Exception {
		File ext = Environment.getExternalStorageDirectory();
		List<FileAttdef> list = new ArrayList<>();
		// Going by the assertions, mark 3 is sent as frame type '1' and mark 1 as type '4'; the
		// "100%" entry below is never sent.
		list.add(entry(write(new File(ext, "课件.txt"), "abc"), 3, null));
		list.add(entry(write(new File(ext, "DCIM/p.jpg"), "jpeg"), 1, "0"));
		list.add(entry(write(new File(ext, "sent.txt"), "old"), 3, "100%"));
		write(new File(ext, "Unit/a.txt"), "A");
		write(new File(ext, "Unit/sub/b.txt"), "BB");
		FileAttdef folder = entry(new File(ext, "Unit"), 2, null);
		// The folder's size is the sum of its files' bytes: "A" is 1 plus "BB" is 2, giving 3.
		folder.F_SIZE = 3;
		list.add(folder);
		List<Integer> posted = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				posted.add(msg.what);
			}
		};

		SendFileThread thread = SendFileThread.getInstance();
		thread.setFileList(list, handler);
		thread.starts();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		try (Socket console = new Socket("127.0.0.1", 35269); InputStream in = console.getInputStream()) {
			// Reads until the thread closes the connection, so one pass's frames are all
			// collected.
			in.transferTo(all);
		}
		byte[] b = all.toByteArray();
		List<String> frames = new ArrayList<>();
		for (int at = 0; at < b.length; ) {
			// For "课件.txt" with "abc": the name is 10 UTF-8 bytes (two 3-byte characters plus 4),
			// so the total is 17 + 10 + 3 = 30 and the next frame starts 30 bytes on.
			int total = Integer.parseInt(new String(b, at, 12, StandardCharsets.US_ASCII));
			int n = Integer.parseInt(new String(b, at + 13, 4, StandardCharsets.US_ASCII));
			frames.add((char) b[at + 12] + " " + new String(b, at + 17, n, StandardCharsets.UTF_8) + " "
					+ new String(Arrays.copyOfRange(b, at + 17 + n, at + total), StandardCharsets.UTF_8));
			at += total;
		}
		// a plain file '1' (name length in bytes), a photo '4', no resend of a finished entry, a folder's files
		// named from the storage root, '2' each and '3' for the last
		assertEquals(Arrays.asList("1 课件.txt abc", "4 p.jpg jpeg"), frames.subList(0, 2));
		// Four frames because the finished entry is skipped. The folder's two files may come in
		// either order, so they are compared as a set.
		assertEquals(4, frames.size());
		assertEquals('2', frames.get(2).charAt(0));
		assertEquals('3', frames.get(3).charAt(0));
		assertEquals(new HashSet<>(Arrays.asList("Unit/a.txt A", "Unit/sub/b.txt BB")),
				new HashSet<>(Arrays.asList(frames.get(2).substring(2), frames.get(3).substring(2))));

		// progress per row, then the end (4); every file read is closed again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Integer.valueOf(4), posted.get(posted.size() - 1));
		assertTrue(posted.toString(), posted.containsAll(Arrays.asList(1, 2, 3)));
		// On Linux /proc/self/fd lists the JVM's open descriptors; a link into external storage
		// means a file still open. The IOException covers a descriptor closed between listing and
		// reading it.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				assertFalse(fd.toString(), Files.readSymbolicLink(fd.toPath()).startsWith(ext.getCanonicalPath()));
			} catch (IOException closedMeanwhile) {
			}
		}

		// a console that hangs up after a header gets no end (4); the next one takes everything
		list.add(entry(new File(ext, "big.bin"), 3, null));
		// 16 << 20 is 16,777,216 zero bytes, large enough that the transfer is still running when
		// the reader drops after the 17-byte header.
		Files.write(new File(ext, "big.bin").toPath(), new byte[16 << 20]);
		try (Socket console = new Socket("127.0.0.1", 35269)) {
			console.getInputStream().readNBytes(17);
			// Linger 0 makes close reset the connection instead of ending it normally, so the
			// sender's writes fail partway.
			console.setSoLinger(true, 0);
		}
		try (Socket console = new Socket("127.0.0.1", 35269); InputStream in = console.getInputStream()) {
			in.transferTo(OutputStream.nullOutputStream());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Exactly two end messages: one from the first pass and one from the last connection, none
		// from the reset one.
		assertEquals(2, Collections.frequency(posted, 4));
		thread.stopUpFile();
	}

	private static FileAttdef entry(File f, int mark, String speeding) {
		// Builds a queue entry from a file's path and name plus the given mark and progress text.
		FileAttdef fa = new FileAttdef();
		fa.F_PATH = f.getPath();
		fa.F_NAME = f.getName();
		fa.F_Mark = mark;
		fa.Speeding = speeding;
		return fa;
	}

	private static File write(File f, String content) throws Exception {
		// Creates parent folders so nested paths such as Unit/sub/b.txt can be written.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}
}

/*
 * Tests NormMulitcastStream, which reads packet headers from a NORM stream and opens MeidaActivity
 * for a screen sent by another sender. The first test opens a libnorm sender on loopback at the
 * group address the receiver joins and writes junk followed by three packets. It then pumps the
 * main looper until an activity starts and checks the size taken from the last header. The second
 * test checks that a group address that cannot exist leaves the receiver idle.
 */
package Media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;

import com.aldetro.Activity.MeidaActivity;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import mil.navy.nrl.norm.NormInstance;
import mil.navy.nrl.norm.NormSession;
import mil.navy.nrl.norm.NormStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The 76-byte packet headers of the screen stream (PROTOCOLS §1.8), sent to NormMulitcastStream over libnorm on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FilesStreamHeaderTest {
	private static final String OWN_IP = "10.1.2.1";

	@Test
	public void resyncsSkipsOwnScreenAndBadLengthsAndStartsOnAnotherSender() throws Exception {
		System.setProperty("norm.video.group", "127.0.0.");
		NormMulitcastStream receiver = new NormMulitcastStream(OWN_IP, 9, new Point(800, 600), RuntimeEnvironment.getApplication());
		receiver.startReceive();
		NormInstance norm = new NormInstance();
		NormSession sender = norm.createSession("127.0.0.9", 16113, 0x5354);
		sender.setRxPortReuse(true);
		sender.startSender(1, 1024 * 1024, 1400, 64, 0);
		NormStream stream = sender.streamOpen(1024 * 1024);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Five junk bytes come before the first header, so the receiver has to resync to find
			// it.
			out.write("noise".getBytes(StandardCharsets.US_ASCII));
			out.write(packet(103, 48, 48, OWN_IP, 0));   // our own screen: not shown
			// Length -1 makes packet allocate only the 76-byte header, while the header itself
			// declares -1.
			out.write(packet(103, 48, 48, "", -1));      // impossible length: skipped
			out.write(packet(103, 32, 16, "10.1.2.10", 4)); // another sender, last in the stream: shown at 32x16
			byte[] bytes = out.toByteArray();
			// write may accept fewer bytes than offered, so the offset advances by what it took;
			// max keeps a negative return from moving it back.
			for (int off = 0; off < bytes.length; )
				off += Math.max(0, stream.write(bytes, off, bytes.length - off));
			stream.flush();

			ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
			Intent shown = null;
			// Polls for up to 10 s. Idling the main looper runs the posted activity start, and the
			// sleep gives the receiving threads time. If nothing starts, shown stays null and the
			// next assertion fails with NullPointerException.
			for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
				shown = app.getNextStartedActivity();
			}
			assertEquals(MeidaActivity.class.getName(), shown.getComponent().getClassName());
			assertEquals(32, receiver.getSrcWidth());
			assertEquals(16, receiver.getSrcHeight());
			// One more second with no further start shows that neither the own-IP packet nor the
			// bad-length packet opened a screen.
			Thread.sleep(1000);
			assertNull(app.getNextStartedActivity());
		} finally {
			stream.close(false);
			sender.destroySession();
			norm.destroyInstance();
			receiver.stopReceive();
		}
	}

	@Test
	public void aSessionThatCannotBeMadeLeavesTheReceiverIdle() {
		System.setProperty("norm.video.group", "127.0.0.");
		NormMulitcastStream receiver = new NormMulitcastStream(OWN_IP, 256, new Point(800, 600), RuntimeEnvironment.getApplication());
		receiver.startReceive(); // no group 127.0.0.256: nothing to receive, no crash
		receiver.stopReceive();
		assertEquals(0, receiver.getSrcWidth());
	}

	/** type, "starheld", payload length (LE) at 20, sender IP at 26 (NUL-padded), width and height (LE) at 68 and 72; a zero payload. */
	private static byte[] packet(int type, int w, int h, String ip, int length) {
		ByteBuffer b = ByteBuffer.allocate(76 + Math.max(0, length)).order(ByteOrder.LITTLE_ENDIAN);
		b.put(0, (byte) type);
		// The relative put after position(1) fills bytes 1 to 8.
		b.position(1);
		b.put("starheld".getBytes(StandardCharsets.US_ASCII));
		b.position(26);
		b.put(ip.getBytes(StandardCharsets.US_ASCII));
		b.putInt(20, length).putInt(68, w).putInt(72, h);
		return b.array();
	}
}

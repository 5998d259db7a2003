/*
 * Checks the student's wire formats against a raw peer rather than the console harness. A Handler
 * on the main looper records copies of five message types dispatched through msgHandlerManager.
 * netService is then built and started with the class query op, and next() takes recorded events
 * by type. One test speaks TCP on port 39000 with byte-counted frames; the other sends teacher
 * list datagrams to UDP port 11541.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aldetro.Service.netService;
import com.aldetro.Service.serviceCmd;
import com.aldetro.Service.serviceCmd.MsgType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import utilObject.TeacherInfo;

/**
 * Rules the console jobs rest on (PROTOCOLS §1.2, §1.3): the TCP control framing both ways, the group payloads,
 * and the teacher list datagrams. A raw socket plays the console; the events come through the app's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleProtocolTest {
	private ServiceController<netService> service;
	private final List<Message> events = new ArrayList<>();

	@Before
	public void start() {
		// Message.obtain keeps a copy because the looper recycles the original once handleMessage
		// returns.
		Handler recorder = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				events.add(Message.obtain(msg));
			}
		};
		// The handlers are registered before the service is built, so events from its start
		// already reach the recorder.
		for (MsgType t : new MsgType[] {MsgType.Type_TeacherInfo, MsgType.Type_Connected, MsgType.Type_StartGroup,
				MsgType.Type_GroupMsg, MsgType.Type_EndGroup})
			msgHandlerManager.getInstance().RegisterHandler(t, recorder);
		service = Robolectric.buildService(netService.class, op(serviceCmd.CMD_QUERY_CLASS)).create().startCommand(0, 1);
	}

	@After
	public void stop() {
		service.destroy();
	}

	private static Intent op(int op) {
		return new Intent(RuntimeEnvironment.getApplication(), netService.class).putExtra(serviceCmd.SER_OPERATE, op);
	}

	/** Data of the next event of this type, in arrival order. */
	private Bundle next(MsgType type) throws InterruptedException {
		// Polls up to 100 rounds of 50 ms looper time plus 50 ms real sleep, about 10 s, so events
		// posted from the service's threads get delivered. A match is on what equal to the type's
		// ordinal and is removed, so each event is consumed once.
		for (int i = 0; i < 100; i++) {
			for (Message m : events)
				if (m.what == type.ordinal()) {
					events.remove(m);
					return m.getData();
				}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type);
	}

	private static byte[] frame(int cmd, String payload) {
		byte[] text = payload.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The length field is 8 ASCII digits counting the command byte plus the UTF-8 payload
		// bytes. For example, frame(139, "EB300") gives "00000006", one byte 139 and five payload
		// bytes, 14 bytes in all.
		out.writeBytes(String.format("%08d", text.length + 1).getBytes(StandardCharsets.US_ASCII));
		out.write(cmd);
		out.writeBytes(text);
		return out.toByteArray();
	}

	/** Next frame the student sent other than its heartbeat, as "cmd payload". */
	private static String read(DataInputStream in) throws IOException {
		while (true) {
			byte[] len = new byte[8];
			in.readFully(len);
			int cmd = in.readUnsignedByte();
			// The length includes the command byte, hence the minus one; "老师，你好" is 15 UTF-8
			// bytes, so its frame says 00000016.
			byte[] payload = new byte[Integer.parseInt(new String(len, StandardCharsets.US_ASCII)) - 1];
			in.readFully(payload);
			// Frames with command 129 are skipped, so heartbeats arriving at any moment don't
			// disturb the asserts.
			if (cmd != 129)
				return cmd + " " + new String(payload, StandardCharsets.UTF_8);
		}
	}

	@Test
	public void controlFramesAreCountedInBytesAndReassembled() throws Exception {
		try (Socket console = new Socket("127.0.0.1", 39000)) {
			console.setSoTimeout(5000);
			DataInputStream in = new DataInputStream(console.getInputStream());
			// The first frame is read raw, so its exact bytes, length prefix included, are
			// compared.
			byte[] first = new byte[14];
			in.readFully(first);
			assertArrayEquals(frame(139, "EB300"), first);
			assertEquals("122 0,0,0,1.0.25,null", read(in));
			// Waits for the connected event before expecting the heartbeat, whose frame(129, "0")
			// is 8 + 1 + 1 = 10 bytes.
			next(MsgType.Type_Connected);
			byte[] beat = new byte[10];
			in.readFully(beat);
			assertArrayEquals(frame(129, "0"), beat);

			// A second start command with the send op and the text makes the service write frame
			// 33 to the socket.
			service.withIntent(op(serviceCmd.CMD_SEND_MSG).putExtra(serviceCmd.MsgBorder, "老师，你好")).startCommand(0, 2);
			assertEquals("33 老师，你好", read(in));

			// two frames and a piece of a third in one write, the rest (cut inside a character) later
			OutputStream out = console.getOutputStream();
			byte[] end = frame(37, "第一组<<?>");
			ByteArrayOutputStream burst = new ByteArrayOutputStream();
			burst.writeBytes(frame(36, "讨论$第一组<<?>张三,李四"));
			burst.writeBytes(frame(40, "第一组<<?>张三(192.168.1.23):大家好"));
			// The third frame is 22 bytes: 8 of length, 1 of command, 9 UTF-8 bytes of 第一组 and 4
			// of <<?>. Its first 11 bytes stop two bytes into 第, so the reader must keep a partial
			// frame that also splits a character.
			burst.writeBytes(Arrays.copyOf(end, 11));
			out.write(burst.toByteArray());
			out.flush();
			// The pause makes the tail arrive in a separate read.
			Thread.sleep(300);
			out.write(Arrays.copyOfRange(end, 11, end.length));
			out.flush();
		}
		// These are checked after the socket has closed, and next() keeps running the looper until
		// each event arrives. The 36 payload's group name sits between $ and <<?>.
		assertEquals("第一组", next(MsgType.Type_StartGroup).getString("groupName"));
		Bundle msg = next(MsgType.Type_GroupMsg);
		assertEquals("第一组", msg.getString("groupName"));
		// The sender keeps its trailing colon, and the text after it becomes groupMsg.
		assertEquals("张三(192.168.1.23):", msg.getString("sender"));
		assertEquals("大家好", msg.getString("groupMsg"));
		assertEquals("第一组", next(MsgType.Type_EndGroup).getString("groupName"));
	}

	private static void field(ByteArrayOutputStream out, String text) {
		// Each text field is UTF-16BE: a zero byte, a one-byte length, the bytes, then two zero
		// bytes. An empty text writes only the two zeros, and "王" becomes 0, 2, its two bytes, 0,
		// 0.
		byte[] b = text.getBytes(StandardCharsets.UTF_16BE);
		if (b.length > 0) {
			out.write(0);
			out.write(b.length);
			out.writeBytes(b);
		}
		out.write(0);
		out.write(0);
	}

	private static void send(byte[] datagram) throws IOException {
		try (DatagramSocket udp = new DatagramSocket()) {
			udp.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), 11541));
		}
	}

	/** The service binds its UDP port on a thread of its own: announce until it hears, then drop what it heard. */
	private void awaitListening() throws Exception {
		// Up to 50 rounds of about 200 ms each, stopping as soon as any event is recorded, which
		// shows the UDP listener is bound and parsing.
		for (int i = 0; i < 50 && events.isEmpty(); i++) {
			send("\u0032探 , 1".getBytes(StandardCharsets.UTF_8));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// The extra wait lets late results from earlier announcements land before the clear, so
		// they are not mistaken for the test's event.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		events.clear();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void teacherListDatagramsGiveOneEntryPerCompleteRecord() throws Exception {
		awaitListening();
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		list.writeBytes(new byte[] {0x38, 1, 2, 3, 4, 5, 6});
		for (String f : new String[] {"王老师", "192.168.1.10", "王", "三年级二班", "数学", " 08:30 "})
			field(list, f);
		// Its first two bytes, 0x01 and 0x2C, are read as the first record's channel, 300 in the
		// assertion; the 0, 7 further on likewise gives 7 for the second record.
		list.writeBytes(new byte[] {0x01, 0x2C, 9, 9, 9, 9, 9, 9});
		for (String f : new String[] {"Li", "10.0.0.2", "", "C", "", "09:00"})
			field(list, f);
		list.writeBytes(new byte[] {0, 7, 0, 0, 0, 0, 0, 0});
		// A trailing record with a single field and no channel bytes is incomplete, so no entry is
		// made for it.
		field(list, "cut short");
		send(list.toByteArray());

		List<TeacherInfo> got = (List<TeacherInfo>) next(MsgType.Type_TeacherInfo).getSerializable("teacherInfo");
		assertEquals(2, got.size());
		TeacherInfo a = got.get(0), b = got.get(1);
		// The spaces around the time field are trimmed, and empty fields stay empty strings.
		assertEquals(Arrays.asList("王老师", "192.168.1.10", "王", "三年级二班", "数学", "08:30", 300),
				Arrays.asList(a.usrName, a.usrIp, a.teacherName, a.className, a.curricula, a.time, a.channelNumber));
		assertEquals(Arrays.asList("Li", "10.0.0.2", "", "C", "", "09:00", 7),
				Arrays.asList(b.usrName, b.usrIp, b.teacherName, b.className, b.curricula, b.time, b.channelNumber));

		// the short form names one teacher at the sender's address; a malformed one is dropped
		send("\u0032坏的".getBytes(StandardCharsets.UTF_8));
		// The malformed datagram before this one must produce no event, so the next TeacherInfo
		// event comes from this one.
		send("\u0032张老师 , 5".getBytes(StandardCharsets.UTF_8));
		got = (List<TeacherInfo>) next(MsgType.Type_TeacherInfo).getSerializable("teacherInfo");
		assertEquals(1, got.size());
		// The short form's address is the datagram's source, here loopback.
		assertEquals(Arrays.asList("张老师", "127.0.0.1", 5), Arrays.asList(got.get(0).usrName, got.get(0).usrIp, got.get(0).channelNumber));
		// No leftover events confirms that the malformed datagram dispatched nothing.
		assertTrue(events.isEmpty());
	}
}

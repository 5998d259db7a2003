/*
 * Stand-in for the classroom's teacher console, for runs and tests on this machine, driven by typed commands.
 * It speaks the student's protocol (shared/PROTOCOLS.md §1): UDP discovery (0x36 / 0x35 / 0x38 / 0x32 / 0x34),
 * the TCP control link to the student's port 39000 with a keepalive, uploads from the student's port 35269,
 * and NORM pushes (files, folders, exam papers, data notices, an H.264 screen broadcast) through libnorm.
 * NORM session addresses are "<group prefix><channel>", the prefixes being the app's own settings
 * norm.file.group (default 224.1.2.) and norm.video.group (default 224.9.2.); runs set both to 127.0.0.
 * Start: java -cp target/classes:<deps> standin.TeacherConsole <student address> [teacher name] [channel]
 * then type "help". Every frame the student sends is printed, decoded, except its 129 heartbeats.
 */
package standin;

import mil.navy.nrl.norm.NormEvent;
import mil.navy.nrl.norm.NormInstance;
import mil.navy.nrl.norm.NormSession;
import mil.navy.nrl.norm.NormStream;
import mil.navy.nrl.norm.enums.NormEventType;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class TeacherConsole {
    public static final int STUDENT_UDP = 11541, CONSOLE_UDP = 12542, STUDENT_TCP = 39000, STUDENT_UPLOAD = 35269;
    public static final int NORM_FILE_PORT = 16003, NORM_VIDEO_PORT = 16113;
    /** Our NORM node id: a student on the same host takes one derived from its address. */
    private static final long NODE_ID = 0x54434831L;
    /** Info opCmd values (§1.7). */
    public static final int OP_FILE = 1, OP_EXAM = 2;

    /** One frame the student sent: UDP datagram or TCP control frame. */
    public static final class Frame {
        public final boolean udp;
        public final int cmd;
        public final byte[] payload;

        Frame(boolean udp, int cmd, byte[] payload) {
            this.udp = udp;
            this.cmd = cmd;
            this.payload = payload;
        }

        public String text() {
            int n = payload.length;
            while (n > 0 && payload[n - 1] == 0)
                n--;
            return new String(payload, 0, n, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            String name = udp ? UDP_NAMES.get(cmd) : TCP_NAMES.get(cmd);
            return (udp ? "UDP " : "TCP ") + cmd + " " + (name == null ? "?" : name) + " \"" + text() + "\"";
        }
    }

    static final Map<Integer, String> UDP_NAMES = new HashMap<>(), TCP_NAMES = new HashMap<>();
    /** Typed shortcuts for teacher commands (§1.4); the rest of the line is the payload. */
    static final Map<String, Integer> SHORTCUTS = new HashMap<>();

    static {
        UDP_NAMES.put(0x35, "GET_TCHINFO (query)");
        UDP_NAMES.put(0x34, "REQUEST_JOINCLASS (join)");
        Object[] tcp = {24, "S2T_CALLING_NAME", 25, "S2T_RAISE_HIS_HAND", 33, "S2T_MESSAGE", 41, "S2S_GROUP_MESSAGE_INFO",
                44, "S2T_FILE", 47, "S2T_EXAM_PATER_OK", 52, "S2T_EXAM_CALLING", 53, "S2T_EXAM_ANSWERS",
                57, "S2T_DISCONNECT_FROM_HOST", 61, "S2T_EXAM_START", 63, "S2T_EXAM_PAUSE", 64, "S2T_EXAM_CONTINUE",
                65, "S2T_EXAM_STOPPED", 66, "S2T_ANSWERS_COMMITED", 122, "S2T_TCP_SOCKET_OK_ACK", 129, "S2T_TEST_ONLINE",
                139, "S2T_STU_CPU_TYPE", 144, "S2T_ANSWERFIRST", 152, "S2T_DOEN_HIS_HAND", 158, "S2T_RADIO",
                159, "S2T_JUDGE", 160, "S2T_MULTIPLECHOICE"};
        for (int i = 0; i < tcp.length; i += 2)
            TCP_NAMES.put((Integer) tcp[i], (String) tcp[i + 1]);
        Object[] cuts = {"roll", 23, "lock", 29, "unlock", 30, "shutdown", 31, "reboot", 131, "msg", 32, "chat-on", 34,
                "chat-off", 35, "group-begin", 36, "group-end", 37, "group-msg", 40, "exam-begin", 48, "exam-pause", 49,
                "exam-continue", 50, "exam-stop", 51, "exam-collect", 54, "app", 56, "race", 143, "race-winner", 145,
                "race-start", 146, "race-end", 147, "race-result", 150, "get-file", 148, "get-photo", 149,
                "learnspace", 154, "radio", 155, "multi", 156, "judge", 157, "no-hand", 161, "allow-hand", 162,
                "ban-exit", 165, "allow-exit", 166};
        for (int i = 0; i < cuts.length; i += 2)
            SHORTCUTS.put((String) cuts[i], (Integer) cuts[i + 1]);
    }

    /** Everything the student sent, in arrival order. */
    public final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();
    /** Files saved from uploads, in arrival order. */
    public final BlockingQueue<File> saved = new LinkedBlockingQueue<>();
    public final File uploadDir;

    private final InetAddress student;
    private final String teacherName;
    private final int channel;
    private final DatagramSocket udp;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "keepalive"));
    private volatile boolean running = true;
    private final Object linkLock = new Object();
    private Socket link;
    private OutputStream linkOut;

    private NormInstance norm;
    private NormSession fileSession, videoSession;
    private final BlockingQueue<NormEventType> txEvents = new LinkedBlockingQueue<>();
    private volatile Thread screenThread;
    private volatile NormStream screenStream;

    public TeacherConsole(String studentAddress, String teacherName, int channel) throws IOException {
        this.student = InetAddress.getByName(studentAddress);
        this.teacherName = teacherName;
        this.channel = channel;
        this.uploadDir = Files.createTempDirectory("teacher-uploads").toFile();
        udp = new DatagramSocket(CONSOLE_UDP);
        daemon(this::udpLoop, "udp").start();
        timer.scheduleWithFixedDelay(this::keepalive, 5, 5, TimeUnit.SECONDS);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, "teacher-" + name);
        t.setDaemon(true);
        return t;
    }

    private void log(String line) {
        System.out.println(line);
    }

    // ---- UDP discovery ----

    /** 0x36: the student answers with the 0x35 query, which gets the 0x38 teacher list. */
    public void announce() throws IOException {
        sendUdp(0x36, new byte[0]);
    }

    /** 0x32 "<name>,<channel>" (the student does not learn our address from it). */
    public void announceName() throws IOException {
        sendUdp(0x32, (teacherName + "," + channel).getBytes(StandardCharsets.UTF_8));
    }

    private void sendUdp(int cmd, byte[] payload) throws IOException {
        byte[] data = new byte[payload.length + 1];
        data[0] = (byte) cmd;
        System.arraycopy(payload, 0, data, 1, payload.length);
        udp.send(new DatagramPacket(data, data.length, student, STUDENT_UDP));
        log("UDP -> " + cmd + " (" + data.length + " bytes)");
    }

    /** 0x38 list with one record (§1.2): from offset 7 six UTF-16BE fields, each with a 2-byte prefix and 00 00, then 8 bytes led by the channel. */
    byte[] teacherList() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0x38, 0, 0, 0, 0, 0, 0});
        String ip;
        try (DatagramSocket probe = new DatagramSocket()) {
            probe.connect(student, STUDENT_UDP);
            ip = probe.getLocalAddress().getHostAddress();
        }
        String time = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
        for (String field : new String[] {teacherName, ip, teacherName, "Class 1", "Demo lesson", time}) {
            byte[] text = field.getBytes(StandardCharsets.UTF_16BE);
            if (text.length > 0) {
                out.write(new byte[] {(byte) (text.length >> 8), (byte) text.length});
                out.write(text);
            }
            out.write(new byte[] {0, 0});
        }
        out.write(new byte[] {(byte) (channel >> 8), (byte) channel, 0, 0, 0, 0, 0, 0});
        return out.toByteArray();
    }

    private void udpLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            if (p.getLength() == 0)
                continue;
            byte[] payload = new byte[p.getLength() - 1];
            System.arraycopy(buf, 1, payload, 0, payload.length);
            Frame f = new Frame(true, buf[0] & 0xff, payload);
            received.add(f);
            log("<- " + f + " from " + p.getAddress().getHostAddress());
            try {
                if (f.cmd == 0x35) {
                    byte[] list = teacherList();
                    udp.send(new DatagramPacket(list, list.length, p.getAddress(), STUDENT_UDP));
                    log("UDP -> 56 teacher list: " + teacherName + ", channel " + channel);
                } else if (f.cmd == 0x34 && !isConnected()) {
                    connect();
                }
            } catch (IOException e) {
                log("! " + e);
            }
        }
    }

    // ---- TCP control ----

    public boolean isConnected() {
        synchronized (linkLock) {
            return link != null;
        }
    }

    public void connect() throws IOException {
        synchronized (linkLock) {
            if (link != null)
                return;
            Socket s = new Socket();
            s.connect(new InetSocketAddress(student, STUDENT_TCP), 5000);
            s.setTcpNoDelay(true);
            link = s;
            linkOut = s.getOutputStream();
            log("connected to " + student.getHostAddress() + ":" + STUDENT_TCP);
            daemon(() -> tcpLoop(s), "tcp").start();
        }
    }

    /** Closes the link; keepalives stop, so the student drops the teacher after its timeout. */
    public void disconnect() {
        synchronized (linkLock) {
            if (link == null)
                return;
            try {
                link.close();
            } catch (IOException ignored) {
            }
            link = null;
            linkOut = null;
            log("disconnected");
        }
    }

    /** One control frame: 8 ASCII digits (1 + payload bytes), the command byte, the UTF-8 payload. */
    public void send(int cmd, String payload) throws IOException {
        byte[] data = (payload == null ? "" : payload).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(String.format("%08d", data.length + 1).getBytes(StandardCharsets.US_ASCII));
        frame.write(cmd);
        frame.write(data);
        synchronized (linkLock) {
            if (linkOut == null)
                throw new IOException("not connected");
            linkOut.write(frame.toByteArray());
            linkOut.flush();
        }
        if (cmd != 112)
            log("TCP -> " + cmd + " \"" + (payload == null ? "" : payload) + "\"");
    }

    private void keepalive() {
        try {
            if (isConnected())
                send(112, "");
        } catch (IOException e) {
            log("! keepalive: " + e);
        }
    }

    private void tcpLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] len = new byte[8];
                in.readFully(len);
                int n = Integer.parseInt(new String(len, StandardCharsets.US_ASCII));
                int cmd = in.readUnsignedByte();
                byte[] payload = new byte[n - 1];
                in.readFully(payload);
                Frame f = new Frame(false, cmd, payload);
                received.add(f);
                if (cmd != 129)
                    log("<- " + f);
                if (cmd == 44)
                    daemon(this::receiveUpload, "upload").start();
            }
        } catch (EOFException e) {
            log("link closed by the student");
        } catch (IOException | RuntimeException e) {
            if (!s.isClosed())
                log("! link: " + e);
        }
        synchronized (linkLock) {
            if (link == s) {
                link = null;
                linkOut = null;
            }
        }
    }

    /** Waits for the next frame with this command (UDP or TCP), leaving the others in the queue; null on timeout. */
    public Frame waitFor(int cmd, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (Frame f : received)
                if (f.cmd == cmd && received.remove(f))
                    return f;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    // ---- upload (§1.6) ----

    private void receiveUpload() {
        Socket s = null;
        for (int i = 0; i < 50 && s == null; i++) {
            try {
                s = new Socket(student, STUDENT_UPLOAD);
            } catch (IOException e) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
        if (s == null) {
            log("! upload: nothing listens on " + STUDENT_UPLOAD);
            return;
        }
        try (Socket c = s; DataInputStream in = new DataInputStream(c.getInputStream())) {
            byte[] head = new byte[17];
            while (readHead(in, head)) {
                long total = Long.parseLong(new String(head, 0, 12, StandardCharsets.US_ASCII));
                char state = (char) head[12];
                byte[] name = new byte[Integer.parseInt(new String(head, 13, 4, StandardCharsets.US_ASCII))];
                in.readFully(name);
                long size = total - 17 - name.length;
                Path target = uploadDir.toPath().resolve(new String(name, StandardCharsets.UTF_8)).normalize();
                if (!target.startsWith(uploadDir.toPath()))
                    throw new IOException("name outside the upload folder: " + new String(name, StandardCharsets.UTF_8));
                Files.createDirectories(target.getParent());
                try (OutputStream out = Files.newOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (long left = size; left > 0; ) {
                        int r = in.read(buf, 0, (int) Math.min(buf.length, left));
                        if (r < 0)
                            throw new EOFException("upload cut short");
                        out.write(buf, 0, r);
                        left -= r;
                    }
                }
                saved.add(target.toFile());
                log("upload saved (state " + state + ", " + size + " bytes): " + target);
            }
        } catch (IOException | RuntimeException e) {
            log("! upload: " + e);
        }
    }

    private static boolean readHead(DataInputStream in, byte[] head) throws IOException {
        int got = 0;
        while (got < head.length) {
            int r = in.read(head, got, head.length - got);
            if (r < 0) {
                if (got == 0)
                    return false;
                throw new EOFException("upload header cut short");
            }
            got += r;
        }
        return true;
    }

    // ---- NORM (§1.7, §1.8) ----

    private synchronized NormSession session(boolean video) throws IOException {
        if (norm == null) {
            norm = new NormInstance();
            NormInstance instance = norm;
            daemon(() -> {
                try {
                    NormEvent e;
                    while ((e = instance.getNextEvent()) != null)
                        if (e.getType() == NormEventType.NORM_TX_OBJECT_SENT && !(e.getObject() instanceof NormStream))
                            txEvents.add(e.getType());
                } catch (IOException ignored) {
                }
            }, "norm").start();
        }
        NormSession s = video ? videoSession : fileSession;
        if (s == null) {
            String address = video ? System.getProperty("norm.video.group", "224.9.2.") + channel
                    : System.getProperty("norm.file.group", "224.1.2.") + channel;
            s = norm.createSession(address, video ? NORM_VIDEO_PORT : NORM_FILE_PORT, NODE_ID);
            s.setRxPortReuse(true);
            s.setTxRate(20e6);
            s.startSender((int) (System.nanoTime() & 0x7fff), 8 * 1024 * 1024, 1400, 64, 0);
            log("NORM sender on " + address + "/" + (video ? NORM_VIDEO_PORT : NORM_FILE_PORT));
            if (video)
                videoSession = s;
            else
                fileSession = s;
        }
        return s;
    }

    /** Info bytes (§1.7): opCmd, sendState, "<size>," for states 10 and 12, 4-digit name length, name, extra. */
    static byte[] info(int opCmd, int state, long size, String name, String extra) {
        String sized = state == 11 ? "" : size + ",";
        String s = "" + (char) opCmd + (char) state + sized + String.format("%04d", name.length()) + name + extra;
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** Sends one file object and waits until libnorm has sent it once; an empty file goes as the empty-file notice. */
    private synchronized void pushObject(File file, byte[] info) throws IOException {
        if (file.length() == 0) {
            sendData(4, info);
            return;
        }
        NormSession s = session(false);
        txEvents.clear();
        s.fileEnqueue(file.getAbsolutePath(), info);
        awaitSent(file.getName());
    }

    private void awaitSent(String what) throws IOException {
        try {
            if (txEvents.poll(120, TimeUnit.SECONDS) == null)
                throw new IOException("NORM: " + what + " not sent in time");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        log("NORM sent " + what);
    }

    /** A single file: opCmd 1 (file dispense), 2 (exam paper) or 3 (update); extra = seat filter text. */
    public void pushFile(File file, int opCmd, String extra) throws IOException {
        pushObject(file, info(opCmd, 10, file.length(), file.getName(), extra));
    }

    public void pushExam(File paper) throws IOException {
        pushFile(paper, OP_EXAM, "");
    }

    /** A folder (opCmd 1): every file under it, named "<folder>\sub\file", the last one with state 12 and the total size. */
    public void pushFolder(File dir, String extra) throws IOException {
        List<File> files = new ArrayList<>();
        collect(dir, files);
        if (files.isEmpty())
            throw new IOException("no files in " + dir);
        long total = 0;
        for (File f : files)
            total += f.length();
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            String name = dir.getName() + "\\" + dir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '\\');
            boolean last = i == files.size() - 1;
            pushObject(f, info(OP_FILE, last ? 12 : 11, last ? total : f.length(), name, extra));
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null)
            return;
        java.util.Arrays.sort(list);
        for (File f : list)
            if (f.isDirectory())
                collect(f, out);
            else
                out.add(f);
    }

    /** A data object without info: data[0] = 4 (empty-file notice, rest = info layout) or 5 (sending stopped). */
    public synchronized void sendData(int kind, byte[] rest) throws IOException {
        byte[] data = new byte[1 + rest.length];
        data[0] = (byte) kind;
        System.arraycopy(rest, 0, data, 1, rest.length);
        NormSession s = session(false);
        txEvents.clear();
        s.dataEnqueue(data, null);
        awaitSent("data object " + kind);
    }

    public void pushStopped() throws IOException {
        sendData(5, new byte[0]);
    }

    // ---- screen broadcast (§1.8) ----

    /** Opens a new NORM stream and sends a 103 start, then the image as H.264 frames (type 101) about 4 times a second. */
    public synchronized void startScreen(File image) throws IOException {
        stopScreenStream();
        BufferedImage img = ImageIO.read(image);
        if (img == null)
            throw new IOException("not an image: " + image);
        int w = img.getWidth() & ~15, h = img.getHeight() & ~15;
        if (w == 0 || h == 0)
            throw new IOException("image smaller than 16x16");
        Picture rgb = Picture.create(w, h, ColorSpace.RGB);
        byte[] px = rgb.getPlaneData(0);
        for (int y = 0, i = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int c = img.getRGB(x, y);
                px[i++] = (byte) (((c >> 16) & 0xff) - 128);
                px[i++] = (byte) (((c >> 8) & 0xff) - 128);
                px[i++] = (byte) ((c & 0xff) - 128);
            }
        Picture yuv = Picture.create(w, h, ColorSpace.YUV420J);
        ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J).transform(rgb, yuv);
        NormStream stream = session(true).streamOpen(2 * 1024 * 1024);
        screenStream = stream;
        H264Encoder encoder = H264Encoder.createH264Encoder();
        ByteBuffer buf = ByteBuffer.allocate(encoder.estimateBufferSize(yuv));
        Thread t = daemon(() -> {
            try {
                writePacket(stream, 103, w, h, new byte[0]);
                while (screenStream == stream) {
                    buf.clear();
                    ByteBuffer frame = encoder.encodeFrame(yuv, buf).getData();
                    byte[] au = new byte[frame.remaining()];
                    frame.get(au);
                    writePacket(stream, 101, w, h, au);
                    Thread.sleep(250);
                }
            } catch (InterruptedException ignored) {
            }
        }, "screen");
        screenThread = t;
        t.start();
        log("screen broadcast " + w + "x" + h + " from " + image);
    }

    /** 76-byte header: type, "starheld", payload length (LE) at 20, sender IP left zero at 26, width and height (LE) at 68 and 72. */
    static byte[] header(int type, int w, int h, int length) {
        ByteBuffer b = ByteBuffer.allocate(76).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put(0, (byte) type);
        b.position(1);
        b.put("starheld".getBytes(StandardCharsets.US_ASCII));
        b.putInt(20, length).putInt(68, w).putInt(72, h);
        return b.array();
    }

    private void writePacket(NormStream stream, int type, int w, int h, byte[] payload) throws InterruptedException {
        byte[] packet = new byte[76 + payload.length];
        System.arraycopy(header(type, w, h, payload.length), 0, packet, 0, 76);
        System.arraycopy(payload, 0, packet, 76, payload.length);
        for (int off = 0; off < packet.length && screenStream == stream; ) {
            int n = stream.write(packet, off, packet.length - off);
            off += Math.max(n, 0);
            if (off < packet.length)
                Thread.sleep(5);
        }
        stream.flush();
    }

    private synchronized void stopScreenStream() {
        NormStream stream = screenStream;
        Thread t = screenThread;
        screenStream = null;
        screenThread = null;
        if (t != null)
            try {
                t.join(2000);
            } catch (InterruptedException ignored) {
            }
        if (stream != null)
            stream.close(false);
    }

    /** Stops the frames and sends 142 (T2S_CLOSEDOWN) over TCP. */
    public void stopScreen() throws IOException {
        stopScreenStream();
        send(142, "");
    }

    public void stop() {
        running = false;
        stopScreenStream();
        disconnect();
        timer.shutdownNow();
        udp.close();
        synchronized (this) {
            if (fileSession != null)
                fileSession.destroySession();
            if (videoSession != null)
                videoSession.destroySession();
            if (norm != null)
                norm.destroyInstance();
            fileSession = videoSession = null;
            norm = null;
        }
    }

    // ---- typed commands ----

    static final String HELP = String.join("\n",
            "announce            UDP 0x36 (the student queries, gets the 0x38 teacher list, joins; we connect on its 0x34)",
            "announce name       UDP 0x32 \"<name>,<channel>\"",
            "connect | disconnect   open / close the TCP link to the student's 39000 (keepalive 112 every 5 s)",
            "send <cmd> [payload]   any teacher command, e.g. send 143 5",
            "<shortcut> [payload]   " + new java.util.TreeMap<>(SHORTCUTS),
            "push-file <path> [extra] | push-exam <path> | push-folder <dir> [extra]   NORM file push",
            "push-stop           NORM data notice 5 (sending stopped); an empty file goes as notice 4",
            "screen <image> | screen-stop   NORM H.264 screen broadcast / stop it (TCP 142)",
            "quit");

    /** Runs one typed command line. Returns false on quit. */
    public boolean run(String line) throws IOException {
        String[] w = line.trim().split("\\s+", 2);
        String cmd = w[0], rest = w.length > 1 ? w[1] : "";
        String[] args = rest.split("\\s+", 2);
        switch (cmd) {
            case "": break;
            case "help": log(HELP); break;
            case "announce": if (rest.equals("name")) announceName(); else announce(); break;
            case "connect": connect(); break;
            case "disconnect": disconnect(); break;
            case "send": send(Integer.decode(args[0]), args.length > 1 ? args[1] : ""); break;
            case "push-file": pushFile(new File(args[0]), OP_FILE, args.length > 1 ? args[1] : ""); break;
            case "push-exam": pushExam(new File(rest)); break;
            case "push-folder": pushFolder(new File(args[0]), args.length > 1 ? args[1] : ""); break;
            case "push-stop": pushStopped(); break;
            case "screen": startScreen(new File(rest)); break;
            case "screen-stop": stopScreen(); break;
            case "quit": return false;
            default:
                Integer c = SHORTCUTS.get(cmd);
                if (c == null)
                    log("unknown command; type help");
                else
                    send(c, rest);
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: TeacherConsole <student address> [teacher name] [channel]");
            System.exit(2);
        }
        TeacherConsole c = new TeacherConsole(args[0], args.length > 1 ? args[1] : "Teacher",
                args.length > 2 ? Integer.parseInt(args[2]) : 2);
        System.out.println("teacher console for " + args[0] + ", uploads go to " + c.uploadDir + "; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!c.run(line))
                    break;
            } catch (IOException | RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        c.stop();
        System.exit(0);
    }
}

/*
 * Stand-in for the learning portal, the scoring-tool server, the training server import page and the
 * update servers (portal id=1004, tool id=1002, evaluation APK server), for runs and tests on 127.0.0.1.
 * Everything it answers comes from a plain data file (default stubs/data/server.json) and the files next to it;
 * uploaded images, photo records and posted scores are kept in memory.
 * Start: java -cp target/classes:<deps> standin.StandInServer <port|0> [stubs/data/server.json]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class StandInServer {
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<Map<String, String>> photos = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> scores = Collections.synchronizedList(new ArrayList<>());
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer server;
    private ServerSocket front;
    private JsonObject db, tool;
    private Path dir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data/server.json");
        int bound = new StandInServer().start(port, data);
        System.out.println("stand-in HTTP server on http://127.0.0.1:" + bound + "/ (data " + data + ")");
    }

    /** Reads the data file and serves on 127.0.0.1:port (0 = a free port); returns the bound port. */
    public int start(int port, Path data) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
        tool = db.getAsJsonObject("tool");
        dir = data.toAbsolutePath().getParent();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket c = front.accept();
                    pool.execute(() -> pipe(c, server.getAddress().getPort()));
                } catch (IOException | RejectedExecutionException e) { /* closed by stop() */ }
            }
        });
        return front.getLocalPort();
    }

    public void stop() {
        try { if (front != null) front.close(); } catch (IOException ignored) { }
        if (server != null) server.stop(0);
        pool.shutdownNow();
    }

    /** HttpServer finds no context for "//index.php" (it reads "index.php" as a host), so this front
     *  rewrites the request line to one leading "/", asks for one request per connection and pipes the rest. */
    private void pipe(Socket client, int inner) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), inner)) {
            InputStream in = c.getInputStream();
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0 && b != '\n'; ) line.write(b);
            out.write((line.toString("ISO-8859-1").trim().replaceFirst(" /+", " /") + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> { try { in.transferTo(out); } catch (IOException ignored) { } });
            s.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException | RejectedExecutionException ignored) { }
    }

    /** Uploaded images by stored name (served under /data/upload/<name>). */
    public Map<String, byte[]> uploads() { return uploads; }
    /** Photo records posted to upImgToCfnet (uid, jid, ctime, imgurl, names, instime). */
    public List<Map<String, String>> photos() { return photos; }
    /** Score records posted to freecoursesitenowscore (rid, types, score, uid, uid2, pid, instime). */
    public List<Map<String, String>> scores() { return scores; }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            // absolute form when a client uses this server as its HTTP proxy (http.proxyHost) for a named host
            String raw = ex.getRequestURI().toString().replaceFirst("^https?://[^/]+", "");
            int q = raw.indexOf('?');
            String path = URLDecoder.decode((q < 0 ? raw : raw.substring(0, q)).replace("+", "%2B"), "UTF-8")
                    .replaceFirst("^/+", "/");
            Map<String, String> p = form(q < 0 ? "" : raw.substring(q + 1));
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ctype.startsWith("application/x-www-form-urlencoded")) p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            for (String c : cookie.split(";\\s*")) if (c.startsWith("uid=") || c.startsWith("jid=")) p.putIfAbsent("c" + c.substring(0, 3), c.substring(4));
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");

            if (path.equals("/")) { send(ex, 200, "text/html", "<html><body>stand-in portal</body></html>"); return; }
            if (path.equals("/index.php")) { portal(ex, p.get("app") + "/" + p.get("mod") + "/" + p.get("act"), p, body, ctype, host); return; }
            if (path.equals("/index2.php") && "upVersion".equals(p.get("a"))) { update(ex, p, host); return; }
            if (path.equals("/plats/sys/import.jsp")) { text(ex, has(db.getAsJsonObject("training").getAsJsonArray("dataids"), p.get("dataid")) ? "1" : "0"); return; }
            String eval = db.get("evalApk").getAsString();
            if (path.equals("/ApkServer/getVersion.php")) { text(ex, eval.equals(p.get("filename")) && Files.isRegularFile(dir.resolve("apk").resolve(eval)) ? "1" : "0"); return; }
            if (path.startsWith("/ApkServer/Evalapks/")) { file(ex, dir.resolve("apk").resolve(path.substring(20))); return; }
            if (path.startsWith("/data/upload/") && uploads.containsKey(path.substring(13))) {
                send(ex, 200, mime(path), uploads.get(path.substring(13))); return;
            }
            if (path.startsWith("/data/")) { file(ex, dir.resolve(path.substring(6))); return; }
            if (path.startsWith("/public/")) { file(ex, dir.resolve(path.substring(1))); return; }
            if (path.equals("/test/down.php")) { file(ex, dir.resolve(String.valueOf(p.get("fileurl")).replaceFirst("^/*(data/)?", ""))); return; }
            send(ex, 404, "text/plain", "not found");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void portal(HttpExchange ex, String route, Map<String, String> p, byte[] body, String ctype, String host) throws IOException {
        String uid = p.get("uid"), jid = p.get("jid");
        switch (route) {
            case "home/Public/mobileLogin": {
                JsonObject r = new JsonObject();
                JsonObject a = find(db.getAsJsonArray("accounts"), "name", p.get("name"));
                if (a == null || !a.get("passwd").getAsString().equals(p.get("passwd"))) {
                    r.addProperty("status", "0");
                    r.addProperty("message", "用户名或密码错误");
                } else {
                    r.addProperty("status", "1");
                    r.addProperty("message", "登录成功");
                    r.add("userinfo", copy(a, "name", "passwd", "groups"));
                    r.add("jidarr", a.get("groups"));
                }
                json(ex, r); return;
            }
            case "home/Index/homeMessage": {
                JsonObject pr = profile(uid, jid), r = new JsonObject();
                r.addProperty("status", pr == null ? "0" : "1");
                if (pr == null) r.addProperty("message", "没有该用户信息"); else r.add("json", copy(pr, "uid", "jid"));
                json(ex, r); return;
            }
            case "sch/Study/studyList": list(ex, rows(db.getAsJsonArray("study"), uid, jid, "type", p.get("type")), p); return;
            case "sch/Exam/examList": list(ex, rows(db.getAsJsonArray("exams"), uid, jid, "done", "true"), p); return;
            case "sch/Exam/unExamList": list(ex, rows(db.getAsJsonArray("exams"), uid, jid, "done", "false"), p); return;
            case "sch/Survey/surveyList": list(ex, rows(db.getAsJsonArray("surveys"), uid, jid, "type", p.get("type")), p); return;
            case "sch/Answerlist/answerList": list(ex, rows(db.getAsJsonArray("questions"), null, jid, "type", p.get("type")), p); return;
            case "home/Upload/upImage": upload(ex, body, ctype, host); return;
            case "home/Public/userInterface2": case "home/Freecourseipad/freecoursegetrealds":
            case "home/Freecourseipad/freecoursesitenowscore": toolRoute(ex, p.get("act"), p); return;
            case "sch/Photo/upImgToCfnet": {
                Map<String, String> rec = new LinkedHashMap<>(p);
                rec.keySet().removeAll(List.of("app", "mod", "act", "cuid", "cjid"));
                photos.add(rec);
                JsonObject r = new JsonObject();
                r.addProperty("status", "1");
                json(ex, r); return;
            }
            case "home/Public/skipWebview": {
                String to = p.get("locationurl");
                if (to == null || profile(uid, jid) == null) { page(ex, "登录失败", "<p>用户或班级不存在</p>"); return; }
                ex.getResponseHeaders().add("Set-Cookie", "uid=" + uid + "; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "jid=" + jid + "; Path=/");
                ex.getResponseHeaders().add("Location", to);
                send(ex, 302, "text/html", "<html><body><a href=\"" + esc(to) + "\">继续</a></body></html>"); return;
            }
        }
        // pages opened after skipWebview read the user from its cookies
        if (uid == null) { uid = p.get("cuid"); jid = p.get("cjid"); }
        JsonObject acc = find(db.getAsJsonArray("accounts"), "uid", uid), pr = profile(uid, jid);
        if (acc == null || pr == null) { page(ex, "未登录", "<p>请先登录</p>"); return; }
        StringBuilder h = new StringBuilder();
        switch (route) {
            case "sch/Statistics/userDetailMobile": {
                JsonObject g = find(acc.getAsJsonArray("groups"), "jid", jid);
                h.append(row("姓名", s(pr, "username"))).append(row("班级", s(pr, "classname")))
                        .append(row("积分", g == null ? "" : s(g, "score"))).append(row("学习时长(秒)", s(pr, "time")))
                        .append(row("课程数", s(pr, "coursenumber")))
                        .append(row("学习中", "" + rows(db.getAsJsonArray("study"), uid, jid, "type", "0").size()))
                        .append(row("已考试", "" + rows(db.getAsJsonArray("exams"), uid, jid, "done", "true").size()));
                page(ex, "学习统计", "<table>" + h + "</table>"); return;
            }
            case "sch/Study/studyTime": page(ex, "学习时长", "<p>" + esc(s(pr, "username")) + "：" + s(pr, "time") + " 秒</p>"); return;
            case "sch/Study/course": {
                JsonObject c = null;
                for (JsonObject o : rows(db.getAsJsonArray("study"), uid, jid, "type", p.get("type")))
                    if (s(o, "planid").equals(p.get("planid")) && s(o, "courseid").equals(p.get("courseid"))) c = o;
                if (c == null) { page(ex, "课程", "<p>没有该课程</p>"); return; }
                page(ex, s(c, "coursename"), "<img src=\"/data/upload/" + esc(s(c, "coverimages")) + "\"/><p>" + esc(s(c, "name"))
                        + "</p><p>进度 " + esc(s(c, "cjd")) + "%</p>"); return;
            }
            case "sch/Exam/startExam": case "sch/Exam/examResult": {
                JsonObject e = find(rows(db.getAsJsonArray("exams"), uid, jid, null, null), "id", p.get("id"));
                if (e == null || !s(e, "examid").equals(p.get("examid"))) { page(ex, "考试", "<p>没有该考试</p>"); return; }
                if (route.endsWith("startExam")) {
                    h.append("<p>限时 ").append(esc(s(e, "timeLimit"))).append(" 分钟</p><ol>");
                    for (String item : s(e, "questions").split(";")) h.append("<li>").append(esc(item)).append("</li>");
                    page(ex, s(e, "name"), h + "</ol>");
                } else page(ex, s(e, "name"), "<p>成绩：" + esc(s(e, "score")) + "</p>");
                return;
            }
            case "sch/Survey/joinSurvey": {
                JsonObject sv = find(rows(db.getAsJsonArray("surveys"), uid, jid, null, null), "id", p.get("id"));
                if (sv == null) { page(ex, "问卷", "<p>没有该问卷</p>"); return; }
                for (JsonElement item : sv.getAsJsonArray("items")) h.append("<li>").append(esc(item.getAsString())).append("</li>");
                page(ex, s(sv, "names"), "<ol>" + h + "</ol>"); return;
            }
            case "sch/Answerlist/detail": {
                JsonObject qa = find(rows(db.getAsJsonArray("questions"), null, jid, "type", p.get("type")), "id", p.get("id"));
                if (qa == null) { page(ex, "问答", "<p>没有该问题</p>"); return; }
                for (JsonElement a : qa.getAsJsonArray("answers")) h.append("<li>").append(esc(a.getAsString())).append("</li>");
                page(ex, s(qa, "comment"), "<p>" + esc(s(qa, "uname")) + "</p><ul>" + h + "</ul>"); return;
            }
            case "sch/Answerlist/Release_problem": {
                for (JsonObject o : rows(db.getAsJsonArray("questions"), null, jid, null, null))
                    h.append("<li>").append(esc(s(o, "uname"))).append("：").append(esc(s(o, "comment"))).append("</li>");
                page(ex, "提问", "<p>" + esc(s(acc, "uname")) + "，" + esc(s(pr, "classname")) + "</p><ul>" + h + "</ul>"); return;
            }
        }
        send(ex, 404, "text/plain", "unknown route " + route);
    }

    // ---------------------------------------------------------------- portal parts

    private JsonObject profile(String uid, String jid) {
        List<JsonObject> r = rows(db.getAsJsonArray("profiles"), uid, jid, null, null);
        return uid == null || jid == null || r.isEmpty() ? null : r.get(0);
    }

    /** A portal list reply: the rows' page "page" (1-based) of "pagerows" rows. */
    private void list(HttpExchange ex, List<JsonObject> r, Map<String, String> p) throws IOException {
        int size = num(p.get("pagerows"), 10), from = (num(p.get("page"), 1) - 1) * size;
        JsonObject out = new JsonObject();
        JsonArray l = new JsonArray();
        for (int i = Math.max(from, 0); i < r.size() && i < from + size; i++) l.add(copy(r.get(i), "uid", "jid", "done", "questions", "score", "items", "answers"));
        out.addProperty("status", l.size() > 0 ? "1" : "0");
        out.addProperty("message", l.size() > 0 ? "" : "没有更多数据");
        if (l.size() > 0) out.add("list", l);
        json(ex, out);
    }

    private void upload(HttpExchange ex, byte[] body, String ctype, String host) throws IOException {
        int b = ctype.indexOf("boundary=");
        byte[] sep = ("--" + (b < 0 ? "?" : ctype.substring(b + 9).replace("\"", "").split(";")[0])).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, sep, 0), next; at >= 0 && (next = indexOf(body, sep, at + sep.length)) > 0; at = next) {
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            String headers = new String(body, at, head - at, StandardCharsets.UTF_8);
            if (!headers.contains("name=\"file\"")) continue;
            String orig = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
            if (orig.equals(headers)) orig = "image.jpg";
            String name = (uploads.size() + 1) + "_" + orig.replaceAll("[^A-Za-z0-9._-]", "_");
            byte[] data = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
            uploads.put(name, data);
            JsonObject r = new JsonObject();
            r.addProperty("retcode", 0);
            r.addProperty("retmsg", "ok");
            r.addProperty("fileurl", host + "/data/upload/" + name);
            r.addProperty("size", data.length);
            r.addProperty("extension", orig.contains(".") ? orig.substring(orig.lastIndexOf('.') + 1) : "");
            r.addProperty("filename", orig);
            json(ex, r);
            return;
        }
        send(ex, 400, "application/json", "{\"retcode\":1,\"retmsg\":\"no file part\"}");
    }

    /** Update check (id=1004 portal, 1002 tool): newer when the data file's version is above the given one. */
    private void update(HttpExchange ex, Map<String, String> p, String host) throws IOException {
        JsonObject u = db.getAsJsonObject("updates").getAsJsonObject(String.valueOf(p.get("id")));
        JsonObject r = new JsonObject();
        if (u == null) { r.addProperty("update", "false"); json(ex, r); return; }
        Path apk = dir.resolve(s(u, "apk"));
        boolean newer = compare(s(u, "version"), String.valueOf(p.get("version"))) > 0;
        r.addProperty("update", newer ? "true" : "false");
        r.addProperty("appname", s(u, "appname"));
        r.addProperty("chcode", "" + (Files.isRegularFile(apk) ? Files.size(apk) : 0));
        r.addProperty("coercive", s(u, "coercive"));
        r.addProperty("apkurl", host + "/data/" + s(u, "apk"));
        r.addProperty("version", s(u, "version"));
        json(ex, r);
    }

    private static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---------------------------------------------------------------- scoring tool

    private void toolRoute(HttpExchange ex, String act, Map<String, String> p) throws IOException {
        String uid = p.get("uid"), jid = p.get("jid");
        if (act.equals("userInterface2")) {
            for (JsonObject u : objs(tool.getAsJsonArray("users")))
                if (s(u, "username").equals(p.get("username")) && s(u, "password").equals(p.get("password")) && s(u, "jid").equals(jid)) {
                    text(ex, s(u, "userid") + "-" + s(u, "jym") + "-" + s(u, "type")); return;
                }
            text(ex, "-1"); return;
        }
        if (act.equals("freecoursesitenowscore")) {
            Set<String> done = new LinkedHashSet<>();
            JsonArray in = JsonParser.parseString(String.valueOf(p.get("data"))).getAsJsonArray();
            for (JsonObject rec : objs(in)) {
                JsonObject item = find(tool.getAsJsonArray("items"), "id", s(rec, "rid"));
                if (item == null) continue;
                Map<String, String> m = new LinkedHashMap<>();
                for (String k : rec.keySet()) m.put(k, s(rec, k));
                scores.add(m);
                done.add(s(item, "vid"));
            }
            JsonArray out = new JsonArray();
            for (String id : done) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("zt", "200");
                out.add(o);
            }
            json(ex, out); return;
        }
        // freecoursegetrealds: what the user with this uid in group jid sees, by type
        JsonObject user = null;
        for (JsonObject u : objs(tool.getAsJsonArray("users"))) if (s(u, "userid").equals(uid) && s(u, "jid").equals(jid)) user = u;
        if (user == null) { text(ex, ""); return; }
        Set<String> pids = new LinkedHashSet<>(), cids = new LinkedHashSet<>(), vids = new LinkedHashSet<>();
        JsonArray courses = new JsonArray(), tasks = new JsonArray(), items = new JsonArray(), students = new JsonArray();
        for (JsonObject c : objs(tool.getAsJsonArray("courses"))) {
            boolean mine = s(c, "teacher").equals(uid);
            for (JsonObject st : objs(tool.getAsJsonArray("students"))) mine |= s(st, "pid").equals(s(c, "pid")) && s(st, "uid").equals(uid);
            if (mine && s(c, "jid").equals(jid)) { courses.add(copy(c, "jid", "teacher")); pids.add(s(c, "pid")); cids.add(s(c, "id")); }
        }
        for (JsonObject t : objs(tool.getAsJsonArray("tasks"))) if (cids.contains(s(t, "cid"))) { tasks.add(t); vids.add(s(t, "id")); }
        for (JsonObject i : objs(tool.getAsJsonArray("items"))) if (vids.contains(s(i, "vid"))) items.add(i);
        for (JsonObject st : objs(tool.getAsJsonArray("students"))) if (pids.contains(s(st, "pid")) && s(st, "jid").equals(jid)) students.add(st);
        JsonObject reald = new JsonObject();
        reald.add("reald", items);
        JsonElement[] feeds = {courses, tasks, reald, students};
        int type = num(p.get("type"), -1);
        if (type < 0 || type > 3) text(ex, ""); else json(ex, feeds[type]);
    }

    // ---------------------------------------------------------------- helpers

    /** The rows of user uid (null = any) in group jid whose key (null = any) has value. */
    private List<JsonObject> rows(JsonArray all, String uid, String jid, String key, String value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : objs(all))
            if ((uid == null || s(o, "uid").equals(uid)) && s(o, "jid").equals(String.valueOf(jid)) && (key == null || s(o, key).equals(value))) r.add(o);
        return r;
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) r.add(e.getAsJsonObject());
        return r;
    }

    private static JsonObject find(Iterable<?> all, String key, String value) {
        for (Object e : all) {
            JsonObject o = e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject();
            if (s(o, key).equals(value)) return o;
        }
        return null;
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) c.remove(k);
        return c;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(String v, int dflt) {
        try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { return dflt; }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String row(String k, String v) {
        return "<tr><td>" + esc(k) + "</td><td>" + esc(v) + "</td></tr>";
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : n.endsWith(".js") ? "application/javascript"
                : n.endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    private void page(HttpExchange ex, String title, String html) throws IOException {
        send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + html + "</body></html>");
    }

    private void file(HttpExchange ex, Path f) throws IOException {
        Path n = f.normalize();
        if (n.startsWith(dir) && Files.isRegularFile(n)) send(ex, 200, mime(n.toString()), Files.readAllBytes(n));
        else send(ex, 404, "text/plain", "not found");
    }

    private void json(HttpExchange ex, JsonElement e) throws IOException { send(ex, 200, "application/json", gson.toJson(e)); }

    private void text(HttpExchange ex, String s) throws IOException { send(ex, 200, "text/plain", s); }

    private void send(HttpExchange ex, int code, String type, String s) throws IOException {
        send(ex, code, type + "; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}

package com.eldaria.recoverycenter.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's backend (the PHP API under api/*.php, its web pages and uploaded
 * files) and for the SMS gateway (kangfu.php), neither of which can be had. It keeps its data in
 * memory, seeded from seed.json (a demo member, news, videos, the four assessments, a version
 * record, messages), and does the real work on it: accounts with MD5 passwords, paging, follows,
 * viewing history, scoring, uploads. Replies are {"flag": n, "data": {...}} with every row field
 * a string, as a PHP/MySQL backend sends them.
 *
 * The app's hosts (*.example) never resolve: the JVM's proxy setting (http.proxyHost/Port) sends
 * its requests here with an absolute URI; routing looks at the path only, so direct requests work
 * as well. Run alone: java ... BackendStub [port] [seed.json].
 */
public class BackendStub {
    private static final int PAGE = 10;
    /** Assessment et_id -> type of the videos / news shown with it (ActivityToAssess). */
    private static final String[] ET_TYPE = {"", "4", "2", "1", "3"};
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Map<String, Object>> members, news, videos, exams, questions, results,
            messages, follows, history, feedback = new ArrayList<>(), answers = new ArrayList<>(),
            scores = new ArrayList<>();
    private final Map<String, Object> version;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private int uploads;
    private HttpServer server;
    private ExecutorService executor;

    public BackendStub(File seedJson) throws IOException {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(seedJson.toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        members = table(seed, "members");
        news = table(seed, "news");
        videos = table(seed, "videos");
        exams = table(seed, "exams");
        questions = table(seed, "questions");
        results = table(seed, "results");
        messages = table(seed, "messages");
        follows = table(seed, "follows");
        history = table(seed, "history");
        version = row(seed.getAsJsonObject("version"));
        // The update package the version record points at: some bytes made here, served on GET.
        byte[] apk = new byte[4096];
        byte[] head = {'P', 'K', 3, 4};
        for (int i = 0; i < apk.length; i++) apk[i] = i < 4 ? head[i] : (byte) (i * 31);
        files.put(URI.create(str(version.get("v_url"))).getPath().substring(1), apk);
    }

    // ---------------------------------------------------------------- server

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        int p = new BackendStub(seed).start(port);
        System.out.println("BackendStub listening on 127.0.0.1:" + p + " (use it as HTTP proxy or directly)");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        Map<String, String> p = new HashMap<>();
        Map<String, Upload> up = new HashMap<>();
        parseForm(uri.getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && b.find()) {
            parseMultipart(body, b.group(1), p, up);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String cmd = p.getOrDefault("cmd", "");
        Map<String, Object> reply;
        switch (path) {
            case "/api/memberApi.php": reply = memberApi(cmd, p, up); break;
            case "/api/newsApi.php": reply = newsApi(cmd, p); break;
            case "/api/videoApi.php": reply = videoApi(cmd, p); break;
            case "/api/ExamApi.php": reply = examApi(cmd, p); break;
            case "/api/messageApi.php": reply = messageApi(cmd, p); break;
            case "/api/FeedbackApi.php": reply = feedbackApi(cmd, p, up); break;
            case "/kangfu.php": {
                String phone = p.get("mobile_checks"), code = p.get("mobile_code");
                boolean ok = !blank(phone) && !blank(code);
                // The code is only stored for lastSmsCode and no text message goes out, whereas an
                // SMS gateway delivers the code to the phone; "OK" comes back whenever both fields
                // are non-blank.
                if (ok) smsCodes.put(phone, code);
                send(ex, 200, "text/plain; charset=utf-8", (ok ? "OK" : "ERROR").getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/api/newsDetailWeb.php": {
                Map<String, Object> n = find(news, "n_id", p.get("n_id"));
                if (n != null) n.put("n_look", String.valueOf(num(n.get("n_look"), 0) + 1));
                page(ex, n == null ? null : html(n.get("n_title"), n.get("n_addtime") + " · 浏览 " + n.get("n_look"), n.get("n_describe")));
                return;
            }
            case "/api/videoDetailWeb.php": {
                Map<String, Object> v = find(videos, "v_id", p.get("v_id"));
                page(ex, v == null ? null : html(v.get("v_title"), "关键词：" + v.get("v_keywords") + " · 时长 " + v.get("v_times"), v.get("v_describe")));
                return;
            }
            default: {
                byte[] file = files.get(path.substring(1));
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), file);
                return;
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- api/memberApi.php

    private Map<String, Object> memberApi(String cmd, Map<String, String> p, Map<String, Upload> up) {
        switch (cmd) {
            case "MemberLogin": {
                Map<String, Object> m = find(members, "ac_login", p.get("ac_login"));
                if (m == null || !str(m.get("ac_password")).equals(p.get("ac_password"))) return reply(0);
                return reply(1, "map", publicMember(m));
            }
            case "MemberRegister": {
                if (blank(p.get("ac_login")) || blank(p.get("ac_password"))
                        || find(members, "ac_login", p.get("ac_login")) != null) return reply(0);
                Map<String, Object> m = rowOf("ac_id", nextId(members, "ac_id"));
                for (String k : new String[]{"ac_login", "ac_password", "ac_name", "ac_email", "ac_sex", "ac_age", "ac_type", "ac_degree"}) {
                    m.put(k, p.getOrDefault(k, ""));
                }
                m.putAll(rowOf("ac_photo", "", "ac_addtime", now()));
                members.add(m);
                return reply(1, "map", publicMember(m));
            }
            case "MemberForget": {
                Map<String, Object> m = find(members, "ac_login", p.get("ac_login"));
                if (m == null || blank(p.get("ac_password"))) return reply(0);
                m.put("ac_password", p.get("ac_password"));
                return reply(1, "map", publicMember(m));
            }
            case "MemberUpdate": {
                Map<String, Object> m = find(members, "ac_id", p.get("ac_id"));
                if (m == null) return reply(0);
                if (p.get("ac_name") != null) m.put("ac_name", p.get("ac_name"));
                if (p.get("ac_sex") != null) m.put("ac_sex", p.get("ac_sex"));
                if (up.get("ac_photo") != null) m.put("ac_photo", store("head", up.get("ac_photo")));
                else if (p.get("ac_photo_old") != null) m.put("ac_photo", p.get("ac_photo_old"));
                return reply(1, "map", publicMember(m));
            }
            case "updatePassword": {
                Map<String, Object> m = find(members, "ac_id", p.get("ac_id"));
                if (m == null || blank(p.get("ac_password"))) return reply(0);
                if (!str(m.get("ac_password")).equals(p.get("ac_password_old"))) return reply(2);
                m.put("ac_password", p.get("ac_password"));
                return reply(1, "map", publicMember(m));
            }
            case "getVersion":
                return reply(1, "map", new LinkedHashMap<>(version));
            default:
                return reply(0);
        }
    }

    private static Map<String, Object> publicMember(Map<String, Object> m) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        c.remove("ac_password");
        return c;
    }

    // ---------------------------------------------------------------- api/newsApi.php

    private Map<String, Object> newsApi(String cmd, Map<String, String> p) {
        String ac = p.get("ac_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (cmd) {
            case "home": // the home strip: the newest classes
                return reply(1, "list", newest(videos, "v_id").subList(0, Math.min(6, videos.size())));
            case "searchHome": {
                List<Map<String, Object>> topics = newsWhere("n_topic", "1", true, ac);
                List<Map<String, Object>> rest = newsWhere("n_topic", "1", false, ac);
                if (topics.isEmpty() && rest.isEmpty()) return reply(0);
                return reply(1, "list1", topics.subList(0, Math.min(4, topics.size())),
                        "list2", rest.subList(0, Math.min(PAGE, rest.size())));
            }
            case "searchHomeMore":
                return paged(newsWhere("n_topic", "1", "1".equals(p.get("type")), ac), p);
            case "newsList":
                return paged(newsWhere("n_type", p.get("type"), true, ac), p);
            case "searchHomeByNews": {
                String q = p.getOrDefault("n_title", "");
                for (Map<String, Object> n : newest(news, "n_id")) {
                    if (str(n.get("n_title")).contains(q)) rows.add(newsRow(n, ac));
                }
                return paged(rows, p);
            }
            case "newsFocusList": {
                for (Map<String, Object> f : newest(follows, "f_id")) {
                    Map<String, Object> n = find(news, "n_id", str(f.get("n_id")));
                    if (str(f.get("ac_id")).equals(ac) && n != null) rows.add(newsRow(n, ac));
                }
                return paged(rows, p);
            }
            case "newsFocus": {
                if (find(members, "ac_id", ac) == null || find(news, "n_id", p.get("n_id")) == null) return reply(0);
                Map<String, Object> f = follow(ac, p.get("n_id"));
                if (f != null) {
                    follows.remove(f);
                } else {
                    follows.add(rowOf("f_id", nextId(follows, "f_id"), "ac_id", ac, "n_id", p.get("n_id"), "f_time", now()));
                }
                return reply(1, "map", Collections.singletonMap("isFocus", follow(ac, p.get("n_id")) != null ? "1" : "0"));
            }
            default:
                return reply(0);
        }
    }

    /** News, newest first, whose field key equals (or, with same false, differs from) value. */
    private List<Map<String, Object>> newsWhere(String key, String value, boolean same, String ac) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : newest(news, "n_id")) {
            if (str(n.get(key)).equals(value) == same) rows.add(newsRow(n, ac));
        }
        return rows;
    }

    private Map<String, Object> newsRow(Map<String, Object> n, String ac) {
        Map<String, Object> r = new LinkedHashMap<>(n);
        r.put("isFocus", follow(ac, str(n.get("n_id"))) != null ? "1" : "0");
        return r;
    }

    private Map<String, Object> follow(String ac, String nId) {
        for (Map<String, Object> f : follows) {
            if (str(f.get("ac_id")).equals(ac) && str(f.get("n_id")).equals(nId)) return f;
        }
        return null;
    }

    // ---------------------------------------------------------------- api/videoApi.php

    private Map<String, Object> videoApi(String cmd, Map<String, String> p) {
        switch (cmd) {
            case "classHome":
                return reply(1, "list1", videosWhere("v_hot", "1"), "list2", pageOf(videosWhere("v_type", "1"), 1));
            case "classByType":
                return paged(videosWhere("v_type", p.get("type")), p);
            case "videoDetail": {
                Map<String, Object> v = find(videos, "v_id", p.get("v_id"));
                if (v == null) return reply(0);
                v.put("v_look", String.valueOf(num(v.get("v_look"), 0) + 1));
                String ac = p.get("ac_id");
                if (find(members, "ac_id", ac) != null) {
                    Map<String, Object> h = null;
                    for (Map<String, Object> e : history) {
                        if (str(e.get("ac_id")).equals(ac) && str(e.get("v_id")).equals(p.get("v_id"))) h = e;
                    }
                    if (h == null) h = rowOf("h_id", nextId(history, "h_id"), "ac_id", ac, "v_id", p.get("v_id"));
                    history.remove(h);
                    h.put("h_time", now());
                    history.add(h); // the list runs oldest to newest watch
                }
                return reply(1, "map", new LinkedHashMap<>(v));
            }
            case "videoHistoryList": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (int i = history.size() - 1; i >= 0; i--) {
                    Map<String, Object> h = history.get(i);
                    Map<String, Object> v = find(videos, "v_id", str(h.get("v_id")));
                    if (!str(h.get("ac_id")).equals(p.get("ac_id")) || v == null) continue;
                    Map<String, Object> r = new LinkedHashMap<>(v);
                    r.put("h_id", h.get("h_id"));
                    r.put("h_time", h.get("h_time"));
                    rows.add(r);
                }
                return paged(rows, p);
            }
            default:
                return reply(0);
        }
    }

    private List<Map<String, Object>> videosWhere(String key, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : newest(videos, "v_id")) {
            if (str(v.get(key)).equals(value)) rows.add(new LinkedHashMap<>(v));
        }
        return rows;
    }

    // ---------------------------------------------------------------- api/ExamApi.php

    private Map<String, Object> examApi(String cmd, Map<String, String> p) {
        String et = p.get("et_id"), ac = p.get("ac_id");
        switch (cmd) {
            case "get_single_select_list": {
                Map<String, Object> exam = find(exams, "et_id", et);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> q : questions) {
                    if (exam == null || !str(q.get("et_id")).equals(et)) continue;
                    Map<String, Object> r = new LinkedHashMap<>(q);
                    r.put("et_name", exam.get("et_name"));
                    rows.add(r);
                }
                return rows.isEmpty() ? reply(0) : reply(1, "list", rows);
            }
            case "singleSubmitExam": {
                if (find(members, "ac_id", ac) == null) return reply(0);
                JsonArray list;
                try {
                    list = JsonParser.parseString(p.getOrDefault("SingleList", "")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return reply(0);
                }
                if (blank(et) || "0".equals(et)) et = list.size() > 0 ? str(row(list.get(0).getAsJsonObject()).get("et_id")) : "";
                if (find(exams, "et_id", et) == null || list.size() == 0) return reply(0);
                List<Map<String, Object>> rows = new ArrayList<>();
                int score = 0;
                for (JsonElement e : list) {
                    Map<String, Object> a = row(e.getAsJsonObject());
                    Map<String, Object> q = find(questions, "sc_id", str(a.get("sc_id")));
                    if (q == null || !str(q.get("et_id")).equals(et) || blank(str(a.get("ass_score")))) return reply(0);
                    score += num(a.get("ass_score"), 0);
                    rows.add(rowOf("ac_id", ac, "et_id", et, "sc_id", a.get("sc_id"), "ass_score", a.get("ass_score"),
                            "ass_result", str(a.get("ass_result")), "ass_time", now()));
                }
                final String etId = et;
                answers.removeIf(a -> str(a.get("ac_id")).equals(ac) && str(a.get("et_id")).equals(etId));
                for (Map<String, Object> r : rows) {
                    r.put("ass_id", nextId(answers, "ass_id"));
                    answers.add(r);
                }
                scores.add(rowOf("s_id", nextId(scores, "s_id"), "ac_id", ac, "et_id", et, "score", String.valueOf(score), "s_time", now()));
                return examResult(et, score);
            }
            case "singleExamResult": {
                Map<String, Object> last = null;
                for (Map<String, Object> s : scores) {
                    if (str(s.get("ac_id")).equals(ac) && str(s.get("et_id")).equals(et)) last = s;
                }
                return last == null ? reply(0) : examResult(et, num(last.get("score"), 0));
            }
            default:
                return reply(0);
        }
    }

    /** data.map: score and the texts of the band it falls in; data.videoList: the assessment's videos. */
    private Map<String, Object> examResult(String et, int score) {
        Map<String, Object> map = rowOf("et_id", et, "et_name", find(exams, "et_id", et).get("et_name"), "score", String.valueOf(score));
        for (Map<String, Object> r : results) {
            if (str(r.get("et_id")).equals(et) && num(r.get("min"), 0) <= score && score <= num(r.get("max"), 0)) {
                map.put("result", r.get("result"));
                map.put("explain_title", r.get("explain_title"));
                map.put("explain", r.get("explain"));
            }
        }
        int e = num(et, 0);
        String type = e >= 1 && e <= 4 ? ET_TYPE[e] : "";
        return reply(1, "map", map, "videoList", pageOf(videosWhere("v_type", type), 1));
    }

    // ---------------------------------------------------------------- messages and feedback

    private Map<String, Object> messageApi(String cmd, Map<String, String> p) {
        String ac = p.get("ac_id");
        switch (cmd) {
            case "msgCreate": {
                if (find(members, "ac_id", ac) == null || blank(p.get("m_title")) || blank(p.get("m_message1"))) return reply(0);
                Map<String, Object> m = rowOf("m_id", nextId(messages, "m_id"), "ac_id", ac, "m_title", p.get("m_title"),
                        "m_message1", p.get("m_message1"), "m_time1", now(), "m_message2", "", "m_time2", "", "m_state", "0");
                messages.add(m);
                return reply(1, "map", new LinkedHashMap<>(m));
            }
            case "msgList": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> m : newest(messages, "m_id")) {
                    if (str(m.get("ac_id")).equals(ac)) rows.add(new LinkedHashMap<>(m));
                }
                return paged(rows, p);
            }
            default:
                return reply(0);
        }
    }

    private Map<String, Object> feedbackApi(String cmd, Map<String, String> p, Map<String, Upload> up) {
        if (!"createFeedback".equals(cmd) || blank(p.get("fee_content"))) return reply(0);
        Map<String, Object> f = rowOf("fee_id", nextId(feedback, "fee_id"), "ac_id", p.getOrDefault("ac_id", "0"),
                "fee_content", p.get("fee_content"), "fee_time", now(),
                "fee_picture", up.get("fee_picture") != null ? store("feedback", up.get("fee_picture")) : "");
        feedback.add(f);
        return reply(1, "map", new LinkedHashMap<>(f));
    }

    // ---------------------------------------------------------------- read-only views for tests

    /** The member with this phone as the backend holds it (password as MD5 hex), or null. */
    public synchronized Map<String, Object> member(String phone) {
        Map<String, Object> m = find(members, "ac_login", phone);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    public synchronized Map<String, Object> news(String nId) { return copy(find(news, "n_id", nId)); }

    public synchronized Map<String, Object> video(String vId) { return copy(find(videos, "v_id", vId)); }

    public synchronized List<Map<String, Object>> messages() { return copy(messages); }

    public synchronized List<Map<String, Object>> feedback() { return copy(feedback); }

    /** Stored answers: ass_id, ac_id, et_id, sc_id, ass_score, ass_result, ass_time. */
    public synchronized List<Map<String, Object>> answers() { return copy(answers); }

    /** Submitted scores: s_id, ac_id, et_id, score, s_time. */
    public synchronized List<Map<String, Object>> scores() { return copy(scores); }

    /** Follows: f_id, ac_id, n_id, f_time. */
    public synchronized List<Map<String, Object>> follows() { return copy(follows); }

    /** Viewing history, oldest to newest watch: h_id, ac_id, v_id, h_time. */
    public synchronized List<Map<String, Object>> history() { return copy(history); }

    /** The last code kangfu.php was asked to send to this number, or null. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** Bytes served at this path (e.g. "upload/head_1.jpg" as stored in a record), or null. */
    public synchronized byte[] file(String path) {
        byte[] b = files.get(path.startsWith("/") ? path.substring(1) : path);
        return b == null ? null : b.clone();
    }

    // ---------------------------------------------------------------- helpers

    /** A file part of a multipart request. */
    record Upload(String name, byte[] bytes) {}

    private String store(String prefix, Upload u) {
        int dot = u.name().lastIndexOf('.');
        String ext = dot >= 0 ? u.name().substring(dot).toLowerCase() : ".jpg";
        String path = "upload/" + prefix + "_" + (++uploads) + "_" + System.currentTimeMillis() + ext;
        files.put(path, u.bytes());
        return path;
    }

    private static Map<String, Object> reply(int flag, Object... dataKeyValues) {
        return rowOf("flag", flag, "data", rowOf(dataKeyValues));
    }

    private static Map<String, Object> rowOf(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        return r;
    }

    private static Map<String, Object> paged(List<Map<String, Object>> rows, Map<String, String> p) {
        List<Map<String, Object>> page = pageOf(rows, num(p.get("page"), 1));
        return page.isEmpty() ? reply(0) : reply(1, "list", page);
    }

    private static List<Map<String, Object>> pageOf(List<Map<String, Object>> rows, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String idKey) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt((Map<String, Object> r) -> num(r.get(idKey), 0)).reversed());
        return sorted;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        if (value == null) return null;
        for (Map<String, Object> r : rows) if (str(r.get(key)).equals(value)) return r;
        return null;
    }

    private static String nextId(List<Map<String, Object>> rows, String key) {
        int max = 0;
        for (Map<String, Object> r : rows) max = Math.max(max, num(r.get(key), 0));
        return String.valueOf(max + 1);
    }

    private static List<Map<String, Object>> table(JsonObject seed, String name) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (seed.has(name)) for (JsonElement e : seed.getAsJsonArray(name)) rows.add(row(e.getAsJsonObject()));
        return rows;
    }

    /** A JSON object as a row whose fields are all strings (numbers keep their integer form). */
    private static Map<String, Object> row(JsonObject o) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            String s = v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == Math.rint(v.getAsDouble())) {
                s = String.valueOf(v.getAsLong());
            }
            r.put(e.getKey(), s);
        }
        return r;
    }

    private static Map<String, Object> copy(Map<String, Object> m) { return m == null ? null : new LinkedHashMap<>(m); }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> rows) {
        List<Map<String, Object>> c = new ArrayList<>();
        for (Map<String, Object> r : rows) c.add(new LinkedHashMap<>(r));
        return c;
    }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static int num(Object o, int dflt) {
        try {
            return (int) Math.round(Double.parseDouble(str(o).trim()));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.isEmpty()) into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts go to p, parts with a filename to up. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> up) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blankLine, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null && fileName != null) up.put(name, new Upload(fileName, data));
            else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String html(Object title, Object meta, Object text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3><p style=\"color:#999\">"
                + esc(meta) + "</p><p>" + esc(text) + "</p></body></html>";
    }

    private static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    private static void page(HttpExchange ex, String html) throws IOException {
        send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                (html == null ? "<html><body>没有找到</body></html>" : html).getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

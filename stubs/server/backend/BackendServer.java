/*
 * Runs one HttpServer on a free loopback port with a single context at /, so every request path
 * reaches handle(). handle() merges the query string and the form body into one map. It serves
 * uploaded bytes or a generated one-colour PNG for picture paths, a small zip for .apk paths and
 * an HTML page for /article/ paths, and passes everything else to answer(). answer() returns a
 * String, which goes out as text, a JSON element, which goes out as JSON, or null, which becomes a
 * 404. Its data lives in db, which reset() reloads from seed.json; reset() turns each reading
 * section's rows into articles with ids such as flcs-2 and clears smsCodes, uploads and nextId.
 * start() points the http.proxyHost and http.proxyPort properties at the server. handle, reset,
 * lastSmsCode and publishVersion synchronize on the instance.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend (app server, forum, picture and download hosts), which can't be
 * had here: a small HTTP server on the JDK's com.sun.net.httpserver that answers every path the app
 * calls, whatever the host, from state kept in memory and seeded from seed.json beside it. The app
 * reaches it through the JVM's proxy setting (http.proxyHost / http.proxyPort), which start() sets.
 */
public class BackendServer {

    private static final String[] READING = {"turn", "qyf", "ymgs", "zt", "flcs"};
    private static final String ARTICLE_HOST = "http://www.app-server.example";
    private static final String PICTURE_HOST = "http://img.example";
    private static final String APK_URL = "http://www.download-host.example/client/lvye_lawyer.apk";
    private static final String UNTREATED = "未处理";

    private final HttpServer server;
    private final Random random = new Random();
    private JsonObject db;
    /** "phone/type" holds the code last sent to that phone, "/type" the code last sent for that type. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private int nextId;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    public static BackendServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            final BackendServer backend = new BackendServer(http);
            backend.reset();
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    backend.handle(exchange);
                }
            });
            http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject articles = db.getAsJsonObject("articles");
        for (String section : READING) {
            JsonArray rows = articles.getAsJsonArray(section);
            JsonArray list = new JsonArray();
            for (int i = 0; i < rows.size(); i++) {
                JsonArray row = rows.get(i).getAsJsonArray();
                String id = section + "-" + (i + 1);
                JsonObject a = new JsonObject();
                a.addProperty("id", id);
                a.addProperty("title", row.get(0).getAsString());
                a.addProperty("smalltext", row.get(1).getAsString());
                a.addProperty("plnum", row.get(2).getAsInt());
                a.addProperty("onclick", row.get(3).getAsInt());
                a.addProperty("diggtop", row.get(4).getAsInt());
                a.addProperty("titlepic", PICTURE_HOST + "/" + id + ".png");
                a.addProperty("linkurl", ARTICLE_HOST + "/article/" + id + ".html");
                list.add(a);
            }
            articles.add(section, list);
        }
        smsCodes.clear();
        uploads.clear();
        nextId = 1000;
    }

    public synchronized String lastSmsCode(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    public synchronized void publishVersion(int versionCode, String versionName) {
        JsonObject version = db.getAsJsonObject("version");
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.toLowerCase(Locale.ROOT);
        Map<String, String> p = form(exchange);
        if (key.endsWith(".png") || key.endsWith(".jpg")) {
            byte[] upload = uploads.get(key);
            send(exchange, 200, upload != null ? "image/jpeg" : "image/png", upload != null ? upload : png(key));
        } else if (key.endsWith(".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", apk());
        } else if (key.startsWith("/article/")) {
            JsonObject a = article(path.substring("/article/".length()).replace(".html", ""));
            if (a == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", new byte[0]);
                return;
            }
            a.addProperty("onclick", a.get("onclick").getAsInt() + 1);
            String html = "<html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h2>"
                    + s(a, "title") + "</h2><p>" + s(a, "smalltext") + "</p></body></html>";
            send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            Object answer = answer(key, p);
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", new byte[0]);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/plain; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The answer to an app call: a String sent as text, a JsonElement sent as JSON, null for an unknown path. */
    private Object answer(String path, Map<String, String> p) {
        String phone = p.get("phone");
        String id = p.get("id");
        JsonObject account = find("accounts", "phone", phone);
        Matcher reading = Pattern.compile("/app/(\\w+)_(picture|list)").matcher(path);
        if (reading.matches() && Arrays.asList(READING).contains(reading.group(1))) {
            JsonArray articles = db.getAsJsonObject("articles").getAsJsonArray(reading.group(1));
            if (reading.group(2).equals("list")) {
                return page(articles, p);
            }
            JsonArray pictures = new JsonArray();
            for (JsonElement n : db.getAsJsonObject("carousel").getAsJsonArray(reading.group(1))) {
                JsonObject a = articles.get(n.getAsInt() - 1).getAsJsonObject();
                JsonObject picture = new JsonObject();
                picture.addProperty("id", s(a, "id"));
                picture.addProperty("title", s(a, "title"));
                picture.addProperty("bigpic", PICTURE_HOST + "/big-" + s(a, "id") + ".png");
                picture.addProperty("linkurl", s(a, "linkurl"));
                pictures.add(picture);
            }
            return pictures;
        }
        switch (path) {
            // 账号
            case "/ronglian/sendsms": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone + "/" + p.get("type"), code);
                smsCodes.put("/" + p.get("type"), code);
                System.out.println("SMS to " + phone + " (type " + p.get("type") + "): 您的验证码是 " + code);
                return "success";
            }
            case "/ronglian/verify":
                return result(p.get("code") != null && p.get("code").equals(smsCodes.get("/" + p.get("type"))));
            case "/api/check_code_verify":
                return result(account != null && p.get("code") != null && p.get("code").equals(smsCodes.get(phone + "/3")));
            case "/lawyer/lawyer": {
                if (empty(phone) || empty(p.get("password"))) {
                    return "error";
                }
                if (account != null) {
                    return "repeat";
                }
                account = new JsonObject();
                account.addProperty("phone", phone);
                account.addProperty("password", p.get("password"));
                account.addProperty("nickname", phone);
                account.addProperty("headPhoto", PICTURE_HOST + "/head-" + phone + ".png");
                account.addProperty("state", 0);
                db.getAsJsonArray("accounts").add(account);
                return "success";
            }
            case "/lawyer/lawyerlogin":
                return result(account != null && s(account, "password").equals(p.get("password")));
            case "/lawyer/lawyerreset":
                if (account == null || empty(p.get("password"))) {
                    return "error";
                }
                account.addProperty("password", p.get("password"));
                return "success";
            case "/rongyunserver/gettoken":
                return account != null ? phone : "error";
            case "/uc/get_person_detail": {
                JsonObject person = person(phone);
                if (person == null) {
                    return "error";
                }
                JsonObject data = new JsonObject();
                data.addProperty("phone", phone);
                data.addProperty("nickname", s(person, "nickname"));
                data.addProperty("headPhoto", s(person, "headPhoto"));
                return data;
            }

            // 律师认证
            case "/lawyer/check_ident_lawyer":
                return account == null ? "0" : s(account, "state");
            case "/lawyer/add_basic_message":
                return certify(p, "basic", "headPhoto");
            case "/lawyer/add_practitioner":
                return certify(p, "practitioner", "diploma_img");
            case "/lawyer/add_law_special":
                return certify(p, "special", null);
            case "/lawyer/lawyer_basic_message": {
                JsonObject data = certification(account, "basic");
                if (data != null) {
                    data.addProperty("sex", s(data, "sex").equals("1") ? "女" : "男");
                }
                return data == null ? "error" : data;
            }
            case "/lawyer/lawyer_practitioner": {
                JsonObject data = certification(account, "practitioner");
                if (data != null) {
                    data.addProperty("province", region(s(data, "province")));
                    data.addProperty("city", region(s(data, "city")));
                }
                return data == null ? "error" : data;
            }
            case "/lawyer/lawyer_law_special": {
                JsonObject data = certification(account, "special");
                if (data == null) {
                    return "error";
                }
                JsonArray domain = new JsonArray();
                for (String sectionId : s(data, "category_id").split(",")) {
                    JsonObject section = find("sections", "id", sectionId);
                    if (section != null) {
                        domain.add(s(section, "name"));
                    }
                }
                data.add("domain", domain);
                return data;
            }

            // 资讯
            case "/app/adaily": {
                JsonObject a = article(s(db, "daily"));
                return a == null ? "error" : a;
            }
            case "/app/client_update": {
                JsonObject version = db.getAsJsonObject("version").deepCopy();
                version.addProperty("downloadUrl", APK_URL);
                return version;
            }

            // 论坛
            case "/forum/category_all":
                return db.get("sections");
            case "/forum/questionlist": {
                List<JsonObject> topics = topicViews(records("topics"));
                Collections.sort(topics, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return hot(b) - hot(a);
                    }
                });
                return page(array(topics), p);
            }
            case "/forum/search": {
                String q = p.get("q") == null ? "" : p.get("q").trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject t : topicViews(records("topics"))) {
                    if (s(t, "title").contains(q) || s(t, "content").contains(q) || s(t, "category_name").contains(q)) {
                        found.add(t);
                    }
                }
                return page(array(newestFirst(found)), p);
            }
            case "/forum/questiondetail": {
                JsonObject topic = find("topics", "id", id);
                return topic == null ? "error" : topicView(topic);
            }
            case "/forum/commentlist": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject c : records("comments")) {
                    if (s(c, "topic").equals(id) && !c.has("source_id")) {
                        list.add(commentView(c));
                    }
                }
                return page(array(newestFirst(list)), p);
            }
            case "/forum/add_topic_comment": {
                String sourceId = p.get("source_id");
                if (find("topics", "id", id) == null || person(phone) == null || empty(p.get("content"))
                        || (!empty(sourceId) && find("comments", "id", sourceId) == null)) {
                    return "error";
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(nextId++));
                c.addProperty("topic", id);
                c.addProperty("phone", phone);
                c.addProperty("content", p.get("content"));
                c.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                if (!empty(sourceId)) {
                    c.addProperty("source_id", sourceId);
                    c.addProperty("parent_id", p.get("parent_id"));
                }
                db.getAsJsonArray("comments").add(c);
                return "success";
            }
            case "/forum/add_topic_diggtop": {
                JsonObject topic = find("topics", "id", id);
                if (topic == null) {
                    return "error";
                }
                topic.addProperty("diggtop", topic.get("diggtop").getAsInt() + 1);
                return "success";
            }
            case "/uc/al_follow":
                return follow(phone, id) != null ? "follow" : "unfollow";
            case "/uc/person_follow_topic": {
                if (person(phone) == null || find("topics", "id", id) == null || follow(phone, id) != null) {
                    return "error";
                }
                JsonObject f = new JsonObject();
                f.addProperty("phone", phone);
                f.addProperty("topic", id);
                db.getAsJsonArray("follows").add(f);
                return "success";
            }
            case "/uc/delete_follow_topic": {
                JsonObject f = follow(phone, id);
                return result(f != null && db.getAsJsonArray("follows").remove(f));
            }
            case "/lawyer/a_question":
            case "/lawyer/q_question":
            case "/lawyer/my_question": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject t : records("topics")) {
                    boolean answered = false;
                    boolean mine = false;
                    for (JsonObject c : records("comments")) {
                        if (s(c, "topic").equals(s(t, "id"))) {
                            answered |= find("accounts", "phone", s(c, "phone")) != null;
                            mine |= s(c, "phone").equals(phone);
                        }
                    }
                    if (path.equals("/lawyer/a_question") || (path.equals("/lawyer/q_question") && !answered)
                            || (path.equals("/lawyer/my_question") && mine)) {
                        list.add(t);
                    }
                }
                return page(array(newestFirst(topicViews(list))), p);
            }

            // 咨询、点评、消息
            case "/lawyer/my_ask_untreated":
            case "/lawyer/my_ask_treated": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject a : records("advisories")) {
                    if (s(a, "lawyer").equals(phone) && s(a, "status").equals(UNTREATED) == path.equals("/lawyer/my_ask_untreated")) {
                        list.add(view(a));
                    }
                }
                return array(newestFirst(list));
            }
            case "/lawyer/my_ask_detail": {
                JsonObject a = find("advisories", "id", id);
                return a == null ? "error" : view(a);
            }
            case "/lawyer/update_ask_status": {
                JsonObject a = find("advisories", "id", id);
                String status = "1".equals(p.get("status")) ? "已关闭" : "2".equals(p.get("status")) ? "已完成" : null;
                if (a == null || status == null) {
                    return "error";
                }
                a.addProperty("status", status);
                return "success";
            }
            case "/lawyer/assesslist":
            case "/lawyer/al_assesslist": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject e : records("evaluations")) {
                    if (s(e, "lawyer").equals(phone) && empty(s(e, "la_reply")) == path.equals("/lawyer/assesslist")) {
                        list.add(view(e));
                    }
                }
                return array(list);
            }
            case "/lawyer/assessdetail": {
                JsonObject e = find("evaluations", "id", id);
                return e == null ? "error" : view(e);
            }
            case "/lawyer/reply_assess": {
                JsonObject e = find("evaluations", "id", id);
                if (e == null || empty(p.get("content"))) {
                    return "error";
                }
                e.addProperty("la_reply", p.get("content"));
                return "success";
            }
            case "/lawyer/notice_list": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject n : records("notices")) {
                    if (s(n, "lawyer").equals(phone)) {
                        list.add(view(n));
                    }
                }
                return array(newestFirst(list));
            }
            default:
                return null;
        }
    }

    /** Stores one step of a lawyer's certification (a base64 photo becomes a served picture); a lawyer at 0 moves to 1. */
    private String certify(Map<String, String> p, String step, String photo) {
        JsonObject account = find("accounts", "phone", p.get("lawyerPhone"));
        if (account == null) {
            return "error";
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("lawyerPhone")) {
                data.addProperty(e.getKey(), e.getValue());
            }
        }
        if (photo != null && !empty(p.get(photo))) {
            String name = "/upload/" + (nextId++) + ".jpg";
            uploads.put(name, Base64.getMimeDecoder().decode(p.get(photo)));
            data.addProperty(photo, PICTURE_HOST + name);
            if (step.equals("basic")) {
                account.addProperty("headPhoto", PICTURE_HOST + name);
            }
        }
        account.add(step, data);
        if (account.get("state").getAsInt() != 2) {
            account.addProperty("state", 1);
        }
        return "success";
    }

    private JsonObject certification(JsonObject account, String step) {
        return account == null || !account.has(step) ? null : account.getAsJsonObject(step).deepCopy();
    }

    private String region(String code) {
        JsonObject regions = db.getAsJsonObject("regions");
        return regions.has(code) ? s(regions, code) : code;
    }

    private JsonObject article(String id) {
        int dash = id.indexOf('-');
        if (dash < 0 || !Arrays.asList(READING).contains(id.substring(0, dash))) {
            return null;
        }
        for (JsonElement a : db.getAsJsonObject("articles").getAsJsonArray(id.substring(0, dash))) {
            if (s(a.getAsJsonObject(), "id").equals(id)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** A record as answered: its fields with the nickname, head photo and phone of the person in its "phone". */
    private JsonObject view(JsonObject record) {
        JsonObject v = record.deepCopy();
        JsonObject person = person(s(record, "phone"));
        v.addProperty("userPhone", s(record, "phone"));
        v.addProperty("nickname", person == null ? "" : s(person, "nickname"));
        v.addProperty("headPhoto", person == null ? "" : s(person, "headPhoto"));
        return v;
    }

    private JsonObject topicView(JsonObject topic) {
        JsonObject v = view(topic);
        JsonObject section = find("sections", "id", s(topic, "category_id"));
        v.addProperty("category_name", section == null ? "" : s(section, "name"));
        int comments = 0;
        for (JsonObject c : records("comments")) {
            if (s(c, "topic").equals(s(topic, "id")) && !c.has("source_id")) {
                comments++;
            }
        }
        v.addProperty("plnum", comments);
        return v;
    }

    private List<JsonObject> topicViews(List<JsonObject> topics) {
        List<JsonObject> views = new ArrayList<JsonObject>();
        for (JsonObject t : topics) {
            views.add(topicView(t));
        }
        return views;
    }

    private JsonObject commentView(JsonObject comment) {
        JsonObject v = view(comment);
        JsonArray replies = new JsonArray();
        for (JsonObject c : records("comments")) {
            if (s(comment, "id").equals(s(c, "source_id"))) {
                JsonObject r = view(c);
                r.addProperty("reply_user_nickname", s(r, "nickname"));
                r.addProperty("reply_user_content", s(r, "content"));
                r.addProperty("reply_user_addtime", s(r, "addtime"));
                replies.add(r);
            }
        }
        v.addProperty("hfnum", replies.size());
        v.add("reply", replies);
        return v;
    }

    private static int hot(JsonObject topic) {
        return topic.get("diggtop").getAsInt() + topic.get("plnum").getAsInt();
    }

    private JsonObject follow(String phone, String topic) {
        for (JsonObject f : records("follows")) {
            if (s(f, "phone").equals(phone) && s(f, "topic").equals(topic)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject person(String phone) {
        JsonObject account = find("accounts", "phone", phone);
        return account != null ? account : find("users", "phone", phone);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : records(table)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private List<JsonObject> records(String table) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "addtime").compareTo(s(a, "addtime"));
            }
        });
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    /** The page asked for by "page" (from 1) and "num"; all of it when they are missing. */
    private static JsonArray page(JsonArray list, Map<String, String> p) {
        int num = empty(p.get("num")) ? list.size() : Integer.parseInt(p.get("num"));
        int page = empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * num); i < list.size() && i < page * num; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static String result(boolean ok) {
        return ok ? "success" : "error";
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A small picture of one colour, the colour taken from its name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 100];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        image.setRGB(0, 0, 160, 100, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The update package: a small archive naming the latest version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(db.getAsJsonObject("version").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

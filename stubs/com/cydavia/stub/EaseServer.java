package com.cydavia.stub;

/*
 * Stands in for the EASE backend (POST {serverurl}/public-ease-sdk.interface.php, JSON-RPC), which the
 * app's SDK (com.cydavia.sdk, unnamed.CatalogClient) talks to. Listens on 127.0.0.1 only. Its users, apps,
 * carousel, vocations, operations, push messages, notices, videos and cards come from ease-data.json beside this
 * file; what the app uploads and reports is kept in that data (in memory) and in requests().
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public final class EaseServer {

    public static final String INTERFACE_PATH = "/public-ease-sdk.interface.php";
    /** Data file, relative to the project root; the system property ease.data overrides it. */
    public static final String DATA_FILE = "stubs/com/cydavia/stub/ease-data.json";
    /** H5 pages and files the app opens (GET {serverurl}/h5/...), served from this folder. */
    public static final String WWW_DIR = "stubs/com/cydavia/stub/www";
    /** The app's settings: the server takes its port from their serverurl. */
    public static final String APP_CONF = "src/main/assets/app.conf";

    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject data;
    private static final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    private static final List<JsonObject> requests = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Uploaded card photos by path (/show/{empno}_up{n}.jpeg), served at {baseUrl}{path}. */
    private static final Map<String, byte[]> photos = new HashMap<String, byte[]>();

    private EaseServer() {
    }

    /** Starts on the port of app.conf's serverurl; returns the base url. */
    public static String start() throws IOException {
        return start(portFromAppConf());
    }

    /** Starts on the given port (0: any free one); returns the base url, e.g. http://127.0.0.1:18080 */
    public static String start(int port) throws IOException {
        stop();
        return open(port);
    }

    private static synchronized String open(int port) throws IOException {
        data = loadData();
        sessions.clear();
        requests.clear();
        photos.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mpp", PushServer::handle);
        server.createContext(INTERFACE_PATH, EaseServer::handle);
        server.createContext("/public-client-log.interface.php", EaseServer::handle);
        server.createContext("/innerservice", EaseServer::innerService);
        server.createContext("/", EaseServer::serveFile);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** Stops with the lock released: HttpServer.stop waits for the dispatcher, whose handlers take the lock. */
    public static void stop() {
        HttpServer running;
        synchronized (EaseServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** Every call received, in order: {"method": short name, "params": {...}}. */
    public static List<JsonObject> requests() {
        synchronized (requests) {
            return new ArrayList<JsonObject>(requests);
        }
    }

    /** The calls received for one method, short name as in ease-data (e.g. "set_click_appinfo_to_p11"). */
    public static List<JsonObject> requests(String method) {
        List<JsonObject> res = new ArrayList<JsonObject>();
        for (JsonObject r : requests()) {
            if (method.equals(r.get("method").getAsString())) {
                res.add(r);
            }
        }
        return res;
    }

    /** The data as it stands now, with the app's uploads. */
    public static synchronized JsonObject data() {
        return data;
    }

    static int portFromAppConf() throws IOException {
        Properties conf = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(APP_CONF), StandardCharsets.UTF_8)) {
            conf.load(r);
        }
        String url = conf.getProperty("serverurl");
        return Integer.parseInt(url.replaceFirst("^.*:(\\d+).*$", "$1"));
    }

    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("ease.data", DATA_FILE);
        try (Reader r = new InputStreamReader(new FileInputStream(new File(path)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            byte[] raw = readBytes(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                body = formRequest(new String(raw, StandardCharsets.ISO_8859_1), type);
            }
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String method = req.get("method").getAsString().replaceFirst("^com\\.cydavia\\.(easesdk|eas)\\.", "");
            JsonObject params = req.has("params") ? req.getAsJsonObject("params") : new JsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("method", method);
            record.add("params", params);
            requests.add(record);
            synchronized (EaseServer.class) {
                reply = answer(method, params);
            }
            if (!reply.has("error")) {
                reply.add("id", req.get("id"));
            }
        } catch (RuntimeException e) {
            reply = error(-32700, "bad request: " + e.getMessage());
        }
        sendJson(ex, reply);
    }

    static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The inner service (app.conf innerservice): T3005, a device's push unbind {bindId, loginId} on exit: the
     *  push platform's device bindId goes when it is bound to that loginId; else the unbind fails. */
    private static void innerService(HttpExchange ex) throws IOException {
        JsonObject params = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
        JsonObject record = new JsonObject();
        record.addProperty("method", "T3005");
        record.add("params", params);
        requests.add(record);
        JsonObject reply = new JsonObject();
        synchronized (EaseServer.class) {
            JsonObject devices = data.getAsJsonObject("mppDevices");
            String bindId = str(params, "bindId");
            boolean bound = devices.has(bindId)
                    && str(params, "loginId").equalsIgnoreCase(str(devices.getAsJsonObject(bindId), "user"));
            if (bound) {
                devices.remove(bindId);
            }
            reply.addProperty("errorCode", bound ? "A0000000" : "B0000001");
            reply.add("responseBody", obj("unbindStatus", bound ? "1" : "0"));
        }
        sendJson(ex, reply);
    }

    private static void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] photo;
        synchronized (EaseServer.class) {
            photo = photos.get(path);
        }
        if (photo != null) {
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, photo.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(photo);
            }
            return;
        }
        File file = new File(WWW_DIR, path);
        if (path.contains("..") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String name = file.getName();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".js") ? "application/javascript" : name.endsWith(".css") ? "text/css"
                : "application/octet-stream");
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream os = ex.getResponseBody(); InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        }
    }

    private static JsonObject answer(String method, JsonObject p) {
        switch (method) {
            case "mobile_authenticateuser":
                return login(p);
            case "apps.getallapplications":
                return session(p) == null ? error(-2, "会话已失效") : result(data.get("apps"));
            case "apps.getapplicationsbycategory":
                return session(p) == null ? error(-2, "会话已失效") : result(filter("apps", "category", str(p, "category")));
            case "authenticateserver":
                return result(obj("result", session(p) != null
                        && str(p, "sessionRandom").equals(str(session(p), "sessionRandom")) ? "1" : "0"));
            case "deviceversion":
                return result(softInfo(p));
            case "getservertime":
                return result(obj("servertime", now()));
            case "handlelist":
                return result(data.get("handleList"));
            case "getusercard":
                return result(obj("response", card(p)));
            case "networkchannel":
                return result(data.get("subarea"));
            case "set_appupdateinfo_to_p11":
            case "set_click_appinfo_to_p11":
            case "clientlog":
                return result(obj("status", "1"));
            case "hotline":
                return result(data.get("operations"));
            case "getdevicepushlist":
                return result(obj("data", pushMessages(p)));
            case "getusershow":
                return uploadCard(p);
            case "usercardcrud":
                return cardShows(p);
            case "uploadusercard":
                return uploadShow(p);
            case "practicelist":
                return result(data.get("vocations"));
            case "bannerlist":
                return result(filter("carousel", "type", str(p, "type")));
            case "videolist":
                return result(filter("videos", "type", str(p, "type")));
            case "notice":
                return result(data.get("notices"));
            default:
                return error(-32601, "unknown method " + method);
        }
    }

    /** The rows of the given type for the user's corp (corpid), ten a page from page 0. */
    private static JsonArray pushMessages(JsonObject p) {
        JsonObject user = find("users", "loginName", str(p, "userID"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : filter("pushMessages", "newtype", str(p, "type"))) {
            if (user != null && str(user, "corpcode").equals(str(e.getAsJsonObject(), "corpid"))) {
                rows.add(e);
            }
        }
        return page(rows, Integer.parseInt(str(p, "page")) * 10, 10);
    }

    /** The rows from index from, at most size of them (none past the end). */
    static JsonArray page(JsonArray rows, int from, int size) {
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, rows.size()); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JsonObject login(JsonObject p) {
        JsonObject user = find("users", "email", str(p, "email"));
        JsonObject res = new JsonObject();
        if (user == null || !str(user, "password").equals(str(p, "password"))) {
            res.addProperty("result", -1);
            res.addProperty("message", "用户名或密码错误");
            return result(res);
        }
        String token = UUID.randomUUID().toString();
        JsonObject session = user.deepCopy();
        session.addProperty("sessionRandom", UUID.randomUUID().toString().substring(0, 8));
        sessions.put(token, session);
        res.addProperty("result", 0);
        res.addProperty("sessionToken", token);
        for (String key : new String[] {"sessionRandom", "loginName", "firstName", "lastName", "corpcode", "p13info",
                "is_p13_user", "supportEmail"}) {
            res.add(key, session.get(key));
        }
        return result(res);
    }

    private static JsonObject softInfo(JsonObject p) {
        JsonObject soft = data.getAsJsonObject("soft").deepCopy();
        soft.addProperty("update", String.valueOf(compareVersions(str(p, "currentversion"), str(soft, "version")) < 0));
        soft.addProperty("servertime", now());
        return soft;
    }

    private static JsonObject card(JsonObject p) {
        JsonObject user = find("users", "email", str(p, "username"));
        JsonObject card = find("cards", "username", str(p, "username"));
        if (user == null || card == null || !str(user, "password").equals(str(p, "password"))) {
            JsonObject res = new JsonObject();
            res.addProperty("status", "fail");
            res.addProperty("errmsg", "未找到名片信息");
            return res;
        }
        JsonObject res = card.deepCopy();
        res.addProperty("pic", str(card, "pic").isEmpty() ? "" : baseUrl + str(card, "pic"));
        JsonArray shows = new JsonArray();
        for (JsonElement img : card.getAsJsonArray("myshow")) {
            shows.add(obj("show", baseUrl + img.getAsString()));
        }
        res.add("myshow", shows);
        return res;
    }

    private static JsonObject uploadCard(JsonObject p) {
        JsonObject card = find("cards", "empNo", str(p, "empno"));
        if (card == null) {
            return error(-3, "工号不存在");
        }
        card.addProperty("hesay", str(p, "hesay"));
        card.addProperty("mobile", str(p, "mobile"));
        card.addProperty("wechat", str(p, "wechat"));
        card.addProperty("workAddress", str(p, "workaddress"));
        card.addProperty("email", str(p, "email"));
        return result(new Gson().toJsonTree("1"));
    }

    private static JsonObject cardShows(JsonObject p) {
        JsonObject card = find("cards", "empNo", str(p, "empno"));
        if (card == null) {
            return error(-3, "工号不存在");
        }
        JsonArray imgs = card.getAsJsonArray("myshow");
        if ("1".equals(str(p, "isdel"))) {
            imgs.remove(new Gson().toJsonTree(str(p, "imgname").replace(baseUrl, "")));
            return result(new Gson().toJsonTree("1"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement img : imgs) {
            list.add(obj("result", baseUrl + img.getAsString()));
        }
        return result(list);
    }

    /** A photo upload (unnamed.PhotoUploadTask): stored as /show/{empno}_up{n}{imgname's extension}, the card's
     *  shows get that path, served with its bytes. */
    private static JsonObject uploadShow(JsonObject p) {
        JsonObject card = find("cards", "empNo", str(p, "empno"));
        if (card == null) {
            return error(-3, "工号不存在");
        }
        if (!p.has("filesize") || p.get("filesize").getAsInt() == 0) {
            return error(-4, "没有图片");
        }
        String name = str(p, "imgname");
        String path = "/show/" + str(p, "empno") + "_up" + (photos.size() + 1)
                + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        card.getAsJsonArray("myshow").add(path);
        photos.put(path, fileBytes);
        return result(new Gson().toJsonTree("1"));
    }

    /** The file part of the last form post. */
    private static byte[] fileBytes;

    /**
     * A form post (unnamed.FileUploader), its body read as ISO-8859-1 (one char a byte): part "params" is the
     * JSON-RPC request, part "file" adds its size and is kept in fileBytes.
     */
    private static String formRequest(String body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        JsonObject req = null;
        int fileSize = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (part.substring(0, head).contains("name=\"params\"")) {
                req = JsonParser.parseString(new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (part.substring(0, head).contains("name=\"file\"")) {
                fileSize = content.length();
                fileBytes = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        req.getAsJsonObject("params").addProperty("filesize", fileSize);
        return req.toString();
    }

    private static JsonObject session(JsonObject p) {
        return sessions.get(str(p, "sessionToken"));
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray filter(String list, String key, String value) {
        JsonArray res = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                res.add(e);
            }
        }
        return res;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject result(JsonElement value) {
        return obj("result", value);
    }

    private static JsonObject error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("error", message);
        return obj("error", err);
    }

    /** The server time in epoch seconds, as Login's lock check reads it. */
    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

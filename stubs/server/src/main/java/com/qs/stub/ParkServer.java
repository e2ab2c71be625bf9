/*
 * Stand-in for the app's servers, for tests and local runs: the user centre (user-center.example) and each
 * park's servers (front, mortar, company and archives hosts). Not the real servers: a small in-memory
 * replacement, seeded from stub-seed.json on every start, on the JDK's com.sun.net.httpserver with Gson.
 *
 * The app keeps its own host names; its JVM is pointed at this server as HTTP proxy
 * (routeJvmThroughProxy), so each request names the host it was meant for, and is dispatched on
 * (host role, path). A park with "host": "park1.example" is served as http://park1.example/ (the
 * channelMediaFrontUrl, Retrofit base) and http://mortar|company|archives.park1.example/.
 *
 * Every answer is the envelope {"code", "message", "data"}; CODE_OK means success. An endpoint typed
 * HttpResponse<Any> in the app should still answer a non-null data, or the app's subscriber gets no onNext.
 * To add an endpoint: write a handler method `Object name(Req r)` and register it in routes().
 *
 * Run alone: java -cp <gson.jar>:stubs/server/src/main/resources \
 *   stubs/server/src/main/java/com/qs/stub/ParkServer.java [port]
 */
package com.qs.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ParkServer {

    /** Envelope code of a successful answer. */
    public static final int CODE_OK = 200;
    /** Envelope code of a refused request (bad or missing value, unknown record). */
    public static final int CODE_FAIL = 400;
    /** Envelope code when a login token is needed and none valid was sent. */
    public static final int CODE_NOT_LOGGED_IN = 401;
    /** Envelope code (and HTTP status) of an unknown host or path. */
    public static final int CODE_NOT_FOUND = 404;
    /** Request header that carries the token issued by login. */
    public static final String HEADER_TOKEN = "token";
    public static final String USER_CENTRE_HOST = "user-center.example";

    /** Host roles: the user centre and the four servers of each park. */
    static final String CENTRE = "centre", FRONT = "front", MORTAR = "mortar", COMPANY = "company", ARCHIVES = "archives";
    /** The park's object storage (OSS) host: oss.<park host>, any path is an object key. */
    static final String OSS = "oss";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private void routes() {
        route(CENTRE, "apps/deviceLog/findChannelList", false, this::findChannelList);
        route(FRONT, "api/user/sendCode", false, this::sendCode);
        route(FRONT, "api/user/login", false, this::login);
        route(FRONT, "api/myData/getUserDetail", true, this::getUserDetail);
        route(MORTAR, "api/energy/getRule", true, this::getHydroelectricityRule);

        // field booking and face photos
        route(MORTAR, "api/field/fieldList", true, this::fieldList);
        route(MORTAR, "api/field/fieldDetail", true, this::fieldDetail);
        route(MORTAR, "api/field/fieldDetailWithTime", true, this::fieldDetailWithTime);
        route(MORTAR, "api/field/addAppointment", true, this::addAppointment);
        route(MORTAR, "api/fieldFace/addFieldFace", true, this::addFieldFace);
        route(FRONT, "api/systemOss/systemOssByUrl", true, this::fieldOssConfig);
        route(OSS, "*", false, this::fieldOssPut);
    }

    // ---------------------------------------------------------------- handlers

    /** Parks by typed name ("searchList"), else the parks this device logged in to ("recordList"), else all. */
    private Object findChannelList(Req r) {
        String name = r.opt("channelName").trim();
        List<Long> record = new ArrayList<>(deviceLog.getOrDefault(r.opt("deviceId"), new LinkedHashSet<>()));
        JsonArray list = new JsonArray();
        String type;
        if (!name.isEmpty()) {
            type = "searchList";
            for (JsonObject park : rows("parks")) {
                if (park.get("channelName").getAsString().contains(name)) list.add(channel(park));
            }
        } else if (!record.isEmpty()) {
            type = "recordList";
            for (int i = record.size() - 1; i >= 0; i--) list.add(channel(find("parks", "channelId", record.get(i))));
        } else {
            type = "recommendList";
            for (JsonObject park : rows("parks")) list.add(channel(park));
        }
        JsonObject data = new JsonObject();
        data.addProperty("listType", type);
        data.add("channelList", list);
        return data;
    }

    /** Issues a new 6-digit code to a phone registered in this park (see lastCode). */
    private Object sendCode(Req r) {
        String phone = r.str("phone");
        if (user(phone, r.channelId()) == null) throw new Fail(CODE_FAIL, "该手机号未在本园区注册");
        codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return new JsonObject();
    }

    /** Accepts only the code last issued to the phone (used up), and hands out a token bound to user and park. */
    private Object login(Req r) {
        String phone = r.str("phone");
        String code = r.str("phoneCode");
        JsonObject user = user(phone, r.channelId());
        if (user == null || !code.equals(codes.get(phone))) throw new Fail(CODE_FAIL, "验证码错误");
        codes.remove(phone);
        String token = new java.math.BigInteger(128, random).toString(16);
        sessions.put(token, new Session(user, r.channelId()));
        String deviceId = r.opt("deviceId");
        if (!deviceId.isEmpty()) {
            LinkedHashSet<Long> parks = deviceLog.computeIfAbsent(deviceId, k -> new LinkedHashSet<>());
            parks.remove(r.channelId());
            parks.add(r.channelId());
        }
        JsonObject data = new JsonObject();
        data.addProperty("userToken", token);
        for (String key : new String[]{"userMobile", "userId", "roleName", "userConfirmState", "userPostionState", "isLogin"}) {
            data.add(key, user.get(key));
        }
        return data;
    }

    private Object getUserDetail(Req r) {
        JsonObject user = r.user.deepCopy();
        JsonObject company = find("companies", "companyId", user.get("companyId").getAsLong());
        user.addProperty("companyName", company == null ? "" : company.get("companyName").getAsString());
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.addProperty("havaCompany", company != null);
        data.addProperty("channelName", r.park.get("channelName").getAsString());
        return data;
    }

    /** The price rule of one of this park's meters, with the meter's name and balance. */
    private Object getHydroelectricityRule(Req r) {
        int eqId = r.integer("eqId");
        JsonObject device = find("devices", "eqId", eqId);
        if (device == null || device.get("channelId").getAsLong() != r.channelId()) {
            throw new Fail(CODE_FAIL, "设备不存在：eqId=" + eqId);
        }
        JsonObject rule = find("rules", "wrId", device.get("wrId").getAsLong());
        if (rule == null) throw new Fail(CODE_FAIL, "该设备未设置收费规则");
        JsonObject data = new JsonObject();
        data.add("image", device.get("image"));
        data.add("eqName", device.get("eqName"));
        data.add("money", device.get("money"));
        data.add("rule", rule);
        return data;
    }

    // ---------------------------------------------------------------- field booking and face photos

    private static final int FIELD_PAGE_SIZE = 10;
    private final Map<String, byte[]> fieldOssObjects = new HashMap<>();

    /** This park's bookable fields whose name holds "name", page pageIndex of FIELD_PAGE_SIZE; total is the page count. */
    private Object fieldList(Req r) {
        String name = r.opt("name");
        List<JsonObject> fields = new ArrayList<>();
        for (JsonObject f : rows("fields")) {
            if (f.get("channelId").getAsLong() == r.channelId() && f.get("name").getAsString().contains(name)) fields.add(f);
        }
        int page = Math.max(1, r.integer("pageIndex"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * FIELD_PAGE_SIZE; i < Math.min(fields.size(), page * FIELD_PAGE_SIZE); i++) list.add(fields.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", (fields.size() + FIELD_PAGE_SIZE - 1) / FIELD_PAGE_SIZE);
        data.add("list", list);
        return data;
    }

    private JsonObject field(Req r) {
        JsonObject f = find("fields", "id", r.integer("fieldId"));
        if (f == null || f.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "场地不存在");
        return f;
    }

    private Object fieldDetail(Req r) {
        JsonObject f = field(r);
        JsonObject data = new JsonObject();
        data.add("fieldName", f.get("name"));
        data.add("fieldTypeName", f.get("type"));
        data.add("fieldAddress", f.get("address"));
        data.add("fieldCapacity", f.get("capacity"));
        data.add("fieldDetail", f.get("detail"));
        data.add("fieldImageList", f.get("images"));
        return data;
    }

    /** The field with its fee and rules, and the bookings (ms) that overlap the day of "date" (yyyy-MM-dd ...). */
    private Object fieldDetailWithTime(Req r) {
        JsonObject f = field(r);
        JsonObject data = (JsonObject) fieldDetail(r);
        data.add("fieldFee", f.get("fee"));
        data.add("fieldIsSelected", f.get("fieldIsSelected"));
        data.add("appointmentType", f.get("appointmentType"));
        long dayStart = fieldTime(r.str("date").substring(0, Math.min(10, r.str("date").length())) + " 00:00:00", "date");
        long dayEnd = dayStart + 24 * 3600_000L;
        JsonArray times = new JsonArray();
        for (JsonObject a : rows("fieldAppointments")) {
            if (a.get("fieldId").getAsInt() == f.get("id").getAsInt()
                    && a.get("appStartTime").getAsLong() < dayEnd && a.get("appEndTime").getAsLong() > dayStart) {
                JsonObject t = new JsonObject();
                t.add("appStartTime", a.get("appStartTime"));
                t.add("appEndTime", a.get("appEndTime"));
                times.add(t);
            }
        }
        data.add("appointmentTimeList", times);
        return data;
    }

    /** Books field appMrId from appStartTime to appEndTime (yyyy-MM-dd HH:mm:ss) unless it overlaps a booking. */
    private Object addAppointment(Req r) {
        JsonObject f = find("fields", "id", r.integer("appMrId"));
        if (f == null || f.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "场地不存在");
        long start = fieldTime(r.str("appStartTime"), "appStartTime");
        long end = fieldTime(r.str("appEndTime"), "appEndTime");
        if (end <= start) throw new Fail(CODE_FAIL, "结束时间须晚于开始时间");
        for (JsonObject a : rows("fieldAppointments")) {
            if (a.get("fieldId").getAsInt() == f.get("id").getAsInt()
                    && a.get("appStartTime").getAsLong() < end && a.get("appEndTime").getAsLong() > start) {
                throw new Fail(CODE_FAIL, "该时间段已被预约");
            }
        }
        JsonObject a = new JsonObject();
        a.add("fieldId", f.get("id"));
        a.add("userId", r.user.get("userId"));
        a.addProperty("appStartTime", start);
        a.addProperty("appEndTime", end);
        db.getAsJsonArray("fieldAppointments").add(a);
        return new JsonObject();
    }

    private static long fieldTime(String text, String key) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new Fail(CODE_FAIL, "参数格式错误：" + key);
        }
    }

    /** A face of the logged-in user for field bookings; a default one (1) takes the default from the others. */
    private Object addFieldFace(Req r) {
        int isDefault = r.integer("fieldFaceIsDefault");
        long userId = r.user.get("userId").getAsLong();
        int id = 0;
        for (JsonObject face : rows("fieldFaces")) {
            id = Math.max(id, face.get("fieldFaceId").getAsInt());
            if (isDefault == 1 && face.get("userId").getAsLong() == userId && face.get("channelId").getAsLong() == r.channelId()) {
                face.addProperty("fieldFaceIsDefault", 0);
            }
        }
        JsonObject face = new JsonObject();
        face.addProperty("fieldFaceId", id + 1);
        face.addProperty("channelId", r.channelId());
        face.addProperty("userId", userId);
        face.addProperty("fieldFaceName", r.str("fieldFaceName"));
        face.addProperty("fieldFacePhoto", r.str("fieldFacePhoto"));
        face.addProperty("fieldFaceIsDefault", isDefault);
        db.getAsJsonArray("fieldFaces").add(face);
        return new JsonObject();
    }

    /** The OSS account of the park whose front URL (no trailing '/') is "url": its bucket on http://oss.<host>. */
    private Object fieldOssConfig(Req r) {
        String host = r.park.get("host").getAsString();
        if (!r.str("url").equals("http://" + host)) throw new Fail(CODE_FAIL, "未找到该地址的OSS配置");
        JsonObject data = new JsonObject();
        data.addProperty("systemOssEndpoint", "http://" + OSS + "." + host);
        data.addProperty("systemOssBucket", "park" + r.channelId());
        data.addProperty("systemOssChannelName", "channel" + r.channelId());
        data.addProperty("accessKeyId", "STS.stub" + r.channelId());
        data.addProperty("accessKeySecret", new java.math.BigInteger(64, random).toString(16));
        data.addProperty("securityToken", new java.math.BigInteger(128, random).toString(16));
        return data;
    }

    /** OSS PutObject: stores the body under the object's URL. */
    private Object fieldOssPut(Req r) {
        if (!r.method.equals("PUT") || r.path.isEmpty()) throw new Fail(CODE_FAIL, "不支持的OSS请求");
        fieldOssObjects.put("http://" + OSS + "." + r.park.get("host").getAsString() + "/" + r.path, r.raw);
        return new JsonObject();
    }

    /** The bytes last put to OSS at url, or null. */
    public synchronized byte[] fieldOssObject(String url) {
        return fieldOssObjects.get(url);
    }

    /** A copy of a table's rows, e.g. "fieldAppointments" or "fieldFaces". */
    public synchronized JsonArray fieldRows(String table) {
        return db.getAsJsonArray(table).deepCopy();
    }

    // ---------------------------------------------------------------- state and data helpers

    private JsonObject db;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** deviceId -> channelIds it logged in to, most recent last. */
    private final Map<String, LinkedHashSet<Long>> deviceLog = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    record Session(JsonObject user, long channelId) {}

    List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    /** The first row of table whose numeric key equals value, or null. */
    JsonObject find(String table, String key, long value) {
        for (JsonObject row : rows(table)) {
            if (row.has(key) && row.get(key).getAsLong() == value) return row;
        }
        return null;
    }

    JsonObject user(String phone, long channelId) {
        for (JsonObject u : rows("users")) {
            if (u.get("userMobile").getAsString().equals(phone) && u.get("channelId").getAsLong() == channelId) return u;
        }
        return null;
    }

    /** A park as the app's Channel record, with the URLs of its servers on this stub's host names. */
    static JsonObject channel(JsonObject park) {
        String host = park.get("host").getAsString();
        JsonObject c = new JsonObject();
        c.add("channelId", park.get("channelId"));
        c.add("channelName", park.get("channelName"));
        c.add("channelSelectBackImage", park.get("channelSelectBackImage"));
        c.addProperty("channelMediaFrontUrl", "http://" + host + "/");
        c.addProperty("channelMortarApiUrl", "http://" + MORTAR + "." + host + "/");
        c.addProperty("channelCompanyApiUrl", "http://" + COMPANY + "." + host + "/");
        c.addProperty("channelArchivesApiUrl", "http://" + ARCHIVES + "." + host + "/");
        return c;
    }

    // ---------------------------------------------------------------- requests

    /** What a handler sees: the park of the host (null on the user centre), the values sent, the logged-in user. */
    static final class Req {
        final JsonObject park;
        final Map<String, String> params = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        JsonObject user;
        /** The HTTP method, the path without its leading '/', and the body as sent (for a route "*"). */
        String method = "", path = "";
        byte[] raw = new byte[0];

        Req(JsonObject park) {
            this.park = park;
        }

        long channelId() {
            return park.get("channelId").getAsLong();
        }

        String opt(String key) {
            return params.getOrDefault(key, "");
        }

        String str(String key) {
            String v = opt(key);
            if (v.isEmpty()) throw new Fail(CODE_FAIL, "缺少参数：" + key);
            return v;
        }

        int integer(String key) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                throw new Fail(CODE_FAIL, "参数格式错误：" + key);
            }
        }
    }

    /** Thrown by a handler to answer with an error envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    record Route(Handler handler, boolean login) {}

    record Target(String role, JsonObject park) {}

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Target> hosts = new HashMap<>();

    private void route(String role, String path, boolean login, Handler handler) {
        routes.put(role + " " + path, new Route(handler, login));
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = uri.getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        byte[] raw = ex.getRequestBody().readAllBytes();
        Target target = hosts.get(host);
        Route route = target == null ? null : routes.get(target.role() + " " + path);
        if (route == null && target != null) route = routes.get(target.role() + " *");
        int status = 200;
        JsonObject envelope;
        if (route == null) {
            status = 404;
            envelope = envelope(CODE_NOT_FOUND, "接口不存在：" + host + "/" + path, null);
        } else {
            Req req = new Req(target.park());
            req.method = ex.getRequestMethod();
            req.path = path;
            req.raw = raw;
            synchronized (this) {
                try {
                    parseForm(uri.getRawQuery(), req.params);
                    parseBody(new String(raw, StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("Content-Type"), req);
                    if (route.login()) {
                        Session s = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst(HEADER_TOKEN)));
                        if (s == null || req.park != null && s.channelId() != req.channelId()) throw new Fail(CODE_NOT_LOGGED_IN, "请先登录");
                        req.user = s.user();
                    }
                    envelope = envelope(CODE_OK, "操作成功", GSON.toJsonTree(route.handler().handle(req)));
                } catch (Fail f) {
                    envelope = envelope(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    envelope = envelope(500, "服务器错误：" + e, null);
                }
            }
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.add("data", data == null ? JsonNull.INSTANCE : data);
        return e;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** A form body adds its fields; a JSON body is kept whole, its top-level plain values also go to params. */
    static void parseBody(String text, String contentType, Req req) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(text, req.params);
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            req.body = JsonParser.parseString(text);
            if (req.body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.body.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) req.params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    // ---------------------------------------------------------------- start and stop

    private final HttpServer http;

    private ParkServer(int port) throws IOException {
        reset();
        hosts.put(USER_CENTRE_HOST, new Target(CENTRE, null));
        for (JsonObject park : rows("parks")) {
            String host = park.get("host").getAsString();
            hosts.put(host, new Target(FRONT, park));
            for (String role : new String[]{MORTAR, COMPANY, ARCHIVES, OSS}) hosts.put(role + "." + host, new Target(role, park));
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seeded state on a free loopback port. */
    public static ParkServer start() {
        return start(0);
    }

    /** Starts a server with fresh seeded state on the given loopback port (0: a free one). */
    public static ParkServer start(int port) {
        try {
            return new ParkServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the seeded state: the seed's data, no codes, sessions or device log. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(ParkServer.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
        sessions.clear();
        fieldOssObjects.clear();
        deviceLog.clear();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last issued to phone by sendCode and not yet used by login, or null: the SMS a test "received". */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Sends this JVM's plain-HTTP requests (any host but loopback) through the stub on port. */
    public static void routeJvmThroughProxy(int port) {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    }

    public static void main(String[] args) {
        ParkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ParkServer listening on 127.0.0.1:" + server.port()
                + " (use it as HTTP proxy for http://" + USER_CENTRE_HOST + "/ and the park hosts)");
    }
}

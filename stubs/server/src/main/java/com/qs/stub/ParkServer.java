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
 * A handler that answers a Document (the files under resources/files/, at http://parkN.example/files/NAME) sends its
 * bytes as they are.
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

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private void routes() {
        route(CENTRE, "apps/deviceLog/findChannelList", false, this::findChannelList);
        route(FRONT, "api/user/sendCode", false, this::sendCode);
        route(FRONT, "api/user/login", false, this::login);
        route(FRONT, "api/myData/getUserDetail", true, this::getUserDetail);
        route(MORTAR, "api/energy/getRule", true, this::getHydroelectricityRule);

        // content pages: news, park activity, policy and company details; documents the pages link to
        route(FRONT, "api/infoPublish/infoPublishDetail", false, this::infoPublishDetail);
        route(FRONT, "api/infoPublish/infoPublishCollect", true, r -> toggleCollection(r, "news", newsOf(r, r.str("infoPublishId"))));
        route(FRONT, "api/parkActivity/parkActivityDetail", false, this::parkActivityDetail);
        route(FRONT, "api/parkActivity/activityCollection", true, r -> toggleCollection(r, "activity", activityOf(r, r.str("activityId"))));
        route(FRONT, "api/parkActivity/parkActivityApply", true, this::parkActivityApply);
        route(FRONT, "api/BusiPolicy/getBusiPolicyDetail", false, this::busiPolicyDetail);
        route(FRONT, "api/BusiPolicy/policyCollection", true, r -> toggleCollection(r, "policy", policyOf(r, r.str("policyId"))));
        route(FRONT, "api/enterprise/getEnterpriseDetail", false, this::enterpriseDetail);
        for (String name : new String[]{"guide.pdf", "notice.txt"}) route(FRONT, "files/" + name, false, r -> document(name));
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

    // ---------------------------------------------------------------- content pages

    private JsonObject newsOf(Req r, String id) {
        JsonObject row = find("infoPublishes", "informationPublishId", number(id));
        if (row == null || row.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "资讯不存在");
        return row;
    }

    private JsonObject activityOf(Req r, String id) {
        JsonObject row = find("parkActivities", "parkActivityId", number(id));
        if (row == null || row.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "活动不存在");
        return row;
    }

    private JsonObject policyOf(Req r, String id) {
        JsonObject row = find("busiPolicies", "policyId", number(id));
        if (row == null || row.get("policyChannelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "政策不存在");
        return row;
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new Fail(CODE_FAIL, "参数格式错误：" + id);
        }
    }

    /** The row of table (userId, type, targetId) of the user and target, or null; none without a user. */
    private JsonObject mark(String table, JsonObject user, String type, long targetId) {
        if (user == null) return null;
        for (JsonObject row : rows(table)) {
            if (row.get("userId").getAsLong() == user.get("userId").getAsLong() && row.get("type").getAsString().equals(type)
                    && row.get("targetId").getAsLong() == targetId) return row;
        }
        return null;
    }

    /** Collects the target for the user, or takes the collection back if it is there; answers the new state. */
    private Object toggleCollection(Req r, String type, JsonObject target) {
        long id = target.get(type.equals("news") ? "informationPublishId" : type.equals("activity") ? "parkActivityId" : "policyId").getAsLong();
        JsonObject row = mark("collections", r.user, type, id);
        boolean collected = row == null;
        if (row != null) {
            db.getAsJsonArray("collections").remove(row);
        } else {
            row = new JsonObject();
            row.add("userId", r.user.get("userId"));
            row.addProperty("type", type);
            row.addProperty("targetId", id);
            db.getAsJsonArray("collections").add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isCollection", collected ? 1 : 0);
        return data;
    }

    /** A detail: the record under its key and whether the caller (if logged in) has collected it. */
    private JsonObject detail(Req r, String type, long id, String key, JsonObject record) {
        JsonObject data = new JsonObject();
        data.addProperty("isCollection", mark("collections", r.user, type, id) == null ? 0 : 1);
        data.add(key, record);
        return data;
    }

    private Object infoPublishDetail(Req r) {
        JsonObject news = newsOf(r, r.str("infoPublishId"));
        return detail(r, "news", news.get("informationPublishId").getAsLong(), "informationPublish", news);
    }

    private Object busiPolicyDetail(Req r) {
        JsonObject policy = policyOf(r, r.str("id"));
        return detail(r, "policy", policy.get("policyId").getAsLong(), "policy", policy);
    }

    /** enterState as the caller sees it: 3 signed up, 6 waiting for review, else the activity's own state. */
    private Object parkActivityDetail(Req r) {
        JsonObject activity = activityOf(r, r.str("parkActivityId")).deepCopy();
        long id = activity.get("parkActivityId").getAsLong();
        JsonObject applied = mark("activityApplies", r.user, "apply", id);
        if (applied != null) activity.add("enterState", applied.get("enterState"));
        return detail(r, "activity", id, "parkActivity", activity);
    }

    /** Signs the user up: at once where the activity needs no review (parkActivityIsCheck 2), else for review. */
    private Object parkActivityApply(Req r) {
        JsonObject activity = activityOf(r, r.str("parkActivityId"));
        long id = activity.get("parkActivityId").getAsLong();
        if (mark("activityApplies", r.user, "apply", id) != null) throw new Fail(CODE_FAIL, "您已报名该活动");
        if (activity.get("enterState").getAsInt() != 1) throw new Fail(CODE_FAIL, "该活动不在报名时间");
        if (activity.get("parkActivityPermission").getAsInt() == 3 && r.user.get("userConfirmState").getAsInt() != 3) {
            throw new Fail(CODE_FAIL, "该活动仅限认证企业用户报名");
        }
        JsonObject row = new JsonObject();
        row.add("userId", r.user.get("userId"));
        row.addProperty("type", "apply");
        row.addProperty("targetId", id);
        row.addProperty("enterState", activity.get("parkActivityIsCheck").getAsInt() == 2 ? 3 : 6);
        db.getAsJsonArray("activityApplies").add(row);
        return row;
    }

    private Object enterpriseDetail(Req r) {
        long id = number(r.str("id"));
        JsonObject company = find("companies", "companyId", id);
        JsonObject show = find("companyShows", "companyId", id);
        if (company == null || show == null || company.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "企业不存在");
        return show;
    }

    /** A document the pages link to, from resources/files/, answered as its bytes. */
    private Object document(String name) {
        try (java.io.InputStream in = ParkServer.class.getResourceAsStream("/files/" + name)) {
            return new Document(name.endsWith(".pdf") ? "application/pdf" : "text/plain;charset=UTF-8", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A handler's answer that is sent as it is, not in the envelope. */
    record Document(String type, byte[] bytes) {}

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
        int status = 200;
        JsonObject envelope = null;
        Document document = null;
        if (route == null) {
            status = 404;
            envelope = envelope(CODE_NOT_FOUND, "接口不存在：" + host + "/" + path, null);
        } else {
            Req req = new Req(target.park());
            synchronized (this) {
                try {
                    parseForm(uri.getRawQuery(), req.params);
                    parseBody(new String(raw, StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("Content-Type"), req);
                    Session s = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst(HEADER_TOKEN)));
                    if (s != null && (req.park == null || s.channelId() == req.channelId())) req.user = s.user();
                    if (route.login() && req.user == null) throw new Fail(CODE_NOT_LOGGED_IN, "请先登录");
                    Object result = route.handler().handle(req);
                    if (result instanceof Document d) document = d;
                    else envelope = envelope(CODE_OK, "操作成功", GSON.toJsonTree(result));
                } catch (Fail f) {
                    envelope = envelope(f.code, f.getMessage(), null);
                } catch (RuntimeException e) {
                    envelope = envelope(500, "服务器错误：" + e, null);
                }
            }
        }
        byte[] out = document != null ? document.bytes() : GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", document != null ? document.type() : "application/json;charset=UTF-8");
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
            for (String role : new String[]{MORTAR, COMPANY, ARCHIVES}) hosts.put(role + "." + host, new Target(role, park));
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

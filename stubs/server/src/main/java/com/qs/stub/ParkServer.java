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

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private void routes() {
        route(CENTRE, "apps/deviceLog/findChannelList", false, this::findChannelList);
        route(FRONT, "api/user/sendCode", false, this::sendCode);
        route(FRONT, "api/user/login", false, this::login);
        route(FRONT, "api/myData/getUserDetail", true, this::getUserDetail);
        route(MORTAR, "api/energy/getRule", true, this::getHydroelectricityRule);
        // search, policy list, news centre, tickets, service lists
        route(FRONT, "api/homePage/homePageSearch", true, this::homePageSearch);
        route(FRONT, "api/homePage/addSearchRecord", true, this::addSearchRecord);
        route(FRONT, "api/homePage/delSearchRecord", true, this::delSearchRecord);
        route(FRONT, "api/homePage/checkSearchDetail", true, this::checkSearchDetail);
        route(FRONT, "api/BusiPolicy/getBusinessPolicyList", false, this::businessPolicyList);
        route(FRONT, "api/infoClassify/infoClassifyList", false, this::infoClassifyList);
        route(FRONT, "api/infoPublish/infoPublishListByPage", false, this::infoPublishList);
        route(FRONT, "api/parkTicket/findParkTickets", true, this::findParkTickets);
        route(MORTAR, "api/orderServiceApi/serviceDestList", true, this::serviceDestList);
        route(COMPANY, "api/companyUser/companyUserPhoneList", true, this::companyUserPhoneList);
        route(COMPANY, "api/serve/serveList", true, this::serveList);
        route(COMPANY, "api/feedback/feedbackList", true, this::feedbackList);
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

    // ---------------------------------------------------------------- search, policy list, news centre, tickets, service lists

    /** What can be searched: table, id key, name key, searchRecordType. */
    static final String[][] SEARCH_KINDS = {{"news", "informationPublishId", "informationPublishTitle", "1"},
            {"policies", "policyId", "policyName", "2"}};

    /**
     * With a text (str): this park's news and policies whose title holds it, each as a search row carrying the
     * text and the user's history record of it, if any. With no text: the user's search history, newest first.
     */
    private Object homePageSearch(Req r) {
        String str = r.opt("str").trim();
        List<JsonObject> mine = history(r);
        List<JsonObject> found = new ArrayList<>();
        if (str.isEmpty()) {
            found.addAll(mine);
        } else {
            for (String[] kind : SEARCH_KINDS) {
                for (JsonObject c : parkRows(kind[0], r)) {
                    if (!c.get(kind[2]).getAsString().contains(str)) continue;
                    JsonObject row = searchRow(c.get(kind[2]).getAsString(), Integer.parseInt(kind[3]), c.get(kind[1]).getAsLong());
                    for (JsonObject h : mine) {
                        if (sameContent(h, row)) row.add("searchRecordId", h.get("searchRecordId"));
                    }
                    row.addProperty("searchStr", str);
                    found.add(row);
                }
            }
        }
        return pageOf(found, r);
    }

    /** Records an opened result in the user's history: a record of the same content is replaced by a new, newest one. */
    private Object addSearchRecord(Req r) {
        JsonObject row = searchRow(r.str("searchRecordName"), r.integer("searchRecordType"), r.integer("searchRecordContentId"));
        content(r, row.get("searchRecordType").getAsInt(), row.get("searchRecordContentId").getAsLong());
        JsonArray records = db.getAsJsonArray("searchRecords");
        long id = 0;
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject h = records.get(i).getAsJsonObject();
            id = Math.max(id, h.get("searchRecordId").getAsLong());
            if (h.get("userId").equals(r.user.get("userId")) && sameContent(h, row)) records.remove(i);
        }
        row.addProperty("searchRecordId", id + 1);
        row.add("userId", r.user.get("userId"));
        records.add(row);
        return row.get("searchRecordId");
    }

    private Object delSearchRecord(Req r) {
        JsonObject h = find("searchRecords", "searchRecordId", r.integer("srId"));
        if (h == null || !h.get("userId").equals(r.user.get("userId"))) throw new Fail(CODE_FAIL, "记录不存在");
        db.getAsJsonArray("searchRecords").remove(h);
        return new JsonObject();
    }

    /** The searched content itself, if it is still in this park. */
    private Object checkSearchDetail(Req r) {
        return content(r, r.integer("type"), r.integer("contentId"));
    }

    private Object businessPolicyList(Req r) {
        return pageOf(newestFirst(parkRows("policies", r), "policyCreateTime"), r);
    }

    private Object infoClassifyList(Req r) {
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(parkRows("newsClassifies", r)));
        return data;
    }

    /** The news of one of this park's classes, newest first, each with its class's name and colour. */
    private Object infoPublishList(Req r) {
        int classifyId = r.integer("infoClassifyId");
        JsonObject classify = find("newsClassifies", "informationClassifyId", classifyId);
        if (classify == null || classify.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "分类不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : parkRows("news", r)) {
            if (n.get("informationClassifyId").getAsInt() != classifyId) continue;
            JsonObject row = n.deepCopy();
            row.add("classifyName", classify.get("informationClassifyName"));
            row.add("classifyColor", classify.get("classifyColor"));
            list.add(row);
        }
        return pageOf(newestFirst(list, "informationPublishTime"), r);
    }

    /** The user's tickets in one state (1 unused, 2 used, 3 expired), with the days left until each ends. */
    private Object findParkTickets(Req r) {
        int state = r.integer("state");
        long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : rows("parkTickets")) {
            if (!t.get("userId").equals(r.user.get("userId")) || t.get("state").getAsInt() != state) continue;
            JsonObject row = t.deepCopy();
            row.add("userPhone", r.user.get("userMobile"));
            row.addProperty("remindDay", Math.max(0, (t.get("parkTicketEndTime").getAsLong() - now + day - 1) / day));
            list.add(row);
        }
        return pageOf(list, r);
    }

    /** This park's service orders, newest first; typeId and status narrow them when given. */
    private Object serviceDestList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : parkRows("serviceDests", r)) {
            if (!r.opt("typeId").isEmpty() && o.get("osTypeId").getAsInt() != r.integer("typeId")) continue;
            if (!r.opt("status").isEmpty() && o.get("osStatus").getAsInt() != r.integer("status")) continue;
            list.add(o);
        }
        return pageOf(newestFirst(list, "osCreateTime"), r);
    }

    /** The members of the user's company whose name holds userName (all when empty); none without a company. */
    private Object companyUserPhoneList(Req r) {
        long companyId = r.user.get("companyId").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : rows("users")) {
            if (companyId == 0 || u.get("companyId").getAsLong() != companyId || u.get("channelId").getAsLong() != r.channelId()
                    || !u.get("userName").getAsString().contains(r.opt("userName").trim())) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"userHeadThumb", "userName", "userPostionState", "userMobile"}) row.add(key, u.get(key));
            list.add(row);
        }
        return pageOf(list, r);
    }

    private Object serveList(Req r) {
        return pageOf(parkRows("serves", r), r);
    }

    /** The user's own feedback, newest first. */
    private Object feedbackList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : rows("feedbacks")) {
            if (f.get("userId").equals(r.user.get("userId"))) list.add(f);
        }
        return pageOf(newestFirst(list, "feedTime"), r);
    }

    static JsonObject searchRow(String name, int type, long contentId) {
        JsonObject row = new JsonObject();
        row.addProperty("searchRecordId", 0);
        row.addProperty("searchRecordName", name);
        row.addProperty("searchRecordType", type);
        row.addProperty("searchRecordContentId", contentId);
        return row;
    }

    static boolean sameContent(JsonObject a, JsonObject b) {
        return a.get("searchRecordType").getAsInt() == b.get("searchRecordType").getAsInt()
                && a.get("searchRecordContentId").getAsLong() == b.get("searchRecordContentId").getAsLong();
    }

    /** The user's search history, newest first. */
    List<JsonObject> history(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : rows("searchRecords")) {
            if (h.get("userId").equals(r.user.get("userId"))) list.add(h);
        }
        return newestFirst(list, "searchRecordId");
    }

    /** The news (type 1) or policy (type 2) of this park with the id, or a refusal. */
    JsonObject content(Req r, int type, long id) {
        for (String[] kind : SEARCH_KINDS) {
            if (Integer.parseInt(kind[3]) != type) continue;
            JsonObject c = find(kind[0], kind[1], id);
            if (c != null && c.get("channelId").getAsLong() == r.channelId()) return c;
        }
        throw new Fail(CODE_FAIL, "内容不存在");
    }

    /** The rows of table that belong to the request's park. */
    List<JsonObject> parkRows(String table, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (row.get("channelId").getAsLong() == r.channelId()) list.add(row);
        }
        return list;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list, String key) {
        list.sort((a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong()));
        return list;
    }

    /** Page pageIndex (from 1) of pageSize rows (10 when not sent) as {total: the page count, list}. */
    static JsonObject pageOf(List<JsonObject> all, Req r) {
        int pageIndex = r.integer("pageIndex"), pageSize = r.opt("pageSize").isEmpty() ? 10 : r.integer("pageSize");
        if (pageIndex < 1 || pageSize < 1) throw new Fail(CODE_FAIL, "分页参数错误");
        JsonObject data = new JsonObject();
        data.addProperty("total", (all.size() + pageSize - 1) / pageSize);
        data.add("list", GSON.toJsonTree(all.subList(Math.min(all.size(), (pageIndex - 1) * pageSize),
                Math.min(all.size(), pageIndex * pageSize))));
        return data;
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
        JsonObject envelope;
        if (route == null) {
            status = 404;
            envelope = envelope(CODE_NOT_FOUND, "接口不存在：" + host + "/" + path, null);
        } else {
            Req req = new Req(target.park());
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

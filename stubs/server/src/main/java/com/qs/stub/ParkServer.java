/*
 * Stand-in for the app's servers, for tests and local runs: the user centre (user-center.example) and each
 * park's servers (front, mortar, company and archives hosts). Not the real servers: a small in-memory
 * replacement, seeded from stub-seed.json on every start, on the JDK's com.sun.net.httpserver with Gson.
 *
 * The app keeps its own host names; its JVM is pointed at this server as HTTP proxy
 * (routeJvmThroughProxy), so each request names the host it was meant for, and is dispatched on
 * (host role, path). A park with "host": "park1.example" is served as http://park1.example/ (the
 * channelMediaFrontUrl, Retrofit base) and http://mortar|company|archives|oss.park1.example/ (oss: its picture storage).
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

        // Energy and property service: service orders, meters, monthly bills, recharge orders and records
        route(MORTAR, "api/orderServiceApi/getOrderServiceList", true, this::getOrderServiceList);
        route(MORTAR, "api/energy/getEquipmentList", true, this::getEquipmentList);
        route(MORTAR, "api/energy/payDetail", true, this::payDetail);
        route(MORTAR, "api/energy/pay", true, this::pay);
        route(MORTAR, "api/energy/getPayRecord", true, this::getPayRecord);
        route(MORTAR, "api/energy/getMonthBill", true, this::getMonthBill);
        route(MORTAR, "api/energy/getMonthBillDetail", true, this::getMonthBillDetail);

        // Hosts of the orphan presenters and adapters: service dispatch, visitors, meters, circle detail, feedback, field faces
        route(MORTAR, "api/orderServiceApi/getApiDepartmentNameList", true, this::departmentNameList);
        route(MORTAR, "api/orderServiceApi/addOrderDepartment", true, this::addOrderDepartment);
        route(MORTAR, "api/visitorRegister/companyList", true, this::visitorCompanyList);
        route(MORTAR, "api/visitorRegister/getCompanyAuthority", true, this::visitorCompanyAuthority);
        route(MORTAR, "api/visitorRegister/addVisitorReview", true, this::addVisitorReview);
        route(MORTAR, "api/visitorRegister/updateVisitorReview", true, this::updateVisitorReview);
        route(MORTAR, "api/visitorRegister/visitorRecordDetail", true, this::visitorRecordDetail);
        route(MORTAR, "api/visitorRegister/registerFace", true, this::registerVisitorFace);
        route(MORTAR, "api/parkVisitor/getVisitorFace", true, this::visitorFace);
        route(MORTAR, "api/visitorRegister/showAddVisitorDetail", true, this::visitorParkDetail);
        route(MORTAR, "api/instrument/instrumentList", true, this::instrumentList);
        route(MORTAR, "api/fieldFace/fieldFaceList", true, this::fieldFaceList);
        route(FRONT, "api/interactionInfo/interactionInfoDetail", false, this::circleDetail);
        route(COMPANY, "api/feedback/addFeedback", true, this::addFeedback);
        route(FRONT, "api/systemOss/systemOssByUrl", true, this::visitorOssConfig);
        route(OSS, "*", false, this::visitorOssPut);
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

    // ---------------------------------------------------------------- energy and property service

    /** The user's property-service orders in this park, newest first; "total" is the number of pages. */
    private Object getOrderServiceList(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : rows("serviceOrders")) {
            if (o.get("channelId").getAsLong() == r.channelId() && o.get("userId").equals(r.user.get("userId"))) mine.add(o);
        }
        mine.sort((a, b) -> Long.compare(b.get("osCreateTime").getAsLong(), a.get("osCreateTime").getAsLong()));
        int index = Math.max(1, r.integer("pageIndex")), size = Math.max(1, r.integer("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(mine.size(), index * size); i++) list.add(mine.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", (mine.size() + size - 1) / size);
        data.addProperty("pageIndex", index);
        data.addProperty("pageSize", size);
        data.add("list", list);
        return data;
    }

    /** The meters of the user's company in this park. */
    private List<JsonObject> companyDevices(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : rows("devices")) {
            if (d.get("channelId").getAsLong() == r.channelId() && d.get("companyId").equals(r.user.get("companyId"))) list.add(d);
        }
        return list;
    }

    /** One of the company's meters, or a refusal. */
    private JsonObject companyDevice(Req r, int eqId) {
        for (JsonObject d : companyDevices(r)) {
            if (d.get("eqId").getAsInt() == eqId) return d;
        }
        throw new Fail(CODE_FAIL, "设备不存在：eqId=" + eqId);
    }

    /** The company, the park, and its water and electricity meters with their balances. */
    private Object getEquipmentList(Req r) {
        JsonObject company = find("companies", "companyId", r.user.get("companyId").getAsLong());
        JsonArray water = new JsonArray(), electric = new JsonArray();
        for (JsonObject d : companyDevices(r)) {
            JsonObject m = new JsonObject();
            for (String key : new String[]{"eqId", "eqName", "type", "money"}) m.add(key, d.get(key));
            m.add("ruleId", d.get("wrId"));
            (d.get("type").getAsInt() == 1 ? water : electric).add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("companyName", company == null ? "" : company.get("companyName").getAsString());
        data.add("areaInfo", r.park.get("channelName"));
        data.add("waterList", water);
        data.add("electricList", electric);
        return data;
    }

    /** A meter's name, type, balance and the rate taken from a recharge. */
    private Object payDetail(Req r) {
        JsonObject d = companyDevice(r, r.integer("eqId"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"image", "eqName", "money", "rate", "rateUnit", "type"}) data.add(key, d.get(key));
        return data;
    }

    /** Places a recharge order for a meter; it stays unpaid (no payment service answers here). */
    private Object pay(Req r) {
        JsonObject d = companyDevice(r, r.integer("eqId"));
        java.math.BigDecimal price;
        try {
            price = new java.math.BigDecimal(r.opt("price").trim());
        } catch (NumberFormatException e) {
            price = java.math.BigDecimal.ZERO;
        }
        if (price.signum() <= 0) throw new Fail(CODE_FAIL, "请输入正确的充值金额");
        JsonArray orders = db.getAsJsonArray("energyOrders");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orders.size() + 1);
        order.add("eqId", d.get("eqId"));
        order.add("userId", r.user.get("userId"));
        order.addProperty("price", price.toPlainString());
        order.addProperty("prepayid", "prepay" + new java.math.BigInteger(64, random).toString(16));
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("money", price.toPlainString());
        data.addProperty("appid", "wxstubappid");
        data.addProperty("partnerid", "1900000000");
        data.add("prepayid", order.get("prepayid"));
        data.addProperty("noncestr", new java.math.BigInteger(64, random).toString(16));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("sign", new java.math.BigInteger(128, random).toString(16));
        return data;
    }

    /** The paid recharges of the company's water (type 1) or electricity (type 2) meters, newest first. */
    private Object getPayRecord(Req r) {
        int type = r.integer("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : companyDevices(r)) {
            if (d.get("type").getAsInt() != type) continue;
            for (JsonObject rec : rows("rechargeRecords")) {
                if (!rec.get("eqId").equals(d.get("eqId"))) continue;
                JsonObject m = rec.deepCopy();
                m.add("eqName", d.get("eqName"));
                m.addProperty("type", type);
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject data = new JsonObject();
        data.add("list", array);
        return data;
    }

    /** The company's monthly bill of one month (start of month in ms), from its meters' readings. */
    private JsonObject monthBill(Req r, long month) {
        java.math.BigDecimal waterMoney = java.math.BigDecimal.ZERO, waterNum = waterMoney, elecMoney = waterMoney, elecNum = waterMoney;
        JsonArray water = new JsonArray(), electric = new JsonArray();
        for (JsonObject d : companyDevices(r)) {
            for (JsonObject reading : rows("meterReadings")) {
                if (!reading.get("eqId").equals(d.get("eqId")) || reading.get("month").getAsLong() != month) continue;
                java.math.BigDecimal num = reading.get("useNum").getAsBigDecimal(), money = reading.get("money").getAsBigDecimal();
                JsonObject row = new JsonObject();
                row.add("eqName", d.get("eqName"));
                row.addProperty("useNum", num.toPlainString());
                row.addProperty("money", money.setScale(2).toPlainString());
                if (d.get("type").getAsInt() == 1) {
                    water.add(row);
                    waterNum = waterNum.add(num);
                    waterMoney = waterMoney.add(money);
                } else {
                    electric.add(row);
                    elecNum = elecNum.add(num);
                    elecMoney = elecMoney.add(money);
                }
            }
        }
        if (water.isEmpty() && electric.isEmpty()) return null;
        JsonObject bill = new JsonObject();
        bill.addProperty("month", month);
        bill.addProperty("title", java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月水电账单")
                .format(java.time.Instant.ofEpochMilli(month).atZone(java.time.ZoneId.of("Asia/Shanghai"))));
        bill.addProperty("allMoney", waterMoney.add(elecMoney).setScale(2).toPlainString());
        bill.addProperty("allWaterMoney", waterMoney.setScale(2).toPlainString());
        bill.addProperty("allWaterNum", waterNum.toPlainString());
        bill.addProperty("allElectricMoney", elecMoney.setScale(2).toPlainString());
        bill.addProperty("allElectricNum", elecNum.toPlainString());
        bill.add("waterList", water);
        bill.add("electricList", electric);
        return bill;
    }

    /** The months the company has bills for, newest first, with their totals. */
    private Object getMonthBill(Req r) {
        java.util.TreeSet<Long> months = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
        for (JsonObject reading : rows("meterReadings")) months.add(reading.get("month").getAsLong());
        JsonArray list = new JsonArray();
        for (long month : months) {
            JsonObject bill = monthBill(r, month);
            if (bill == null) continue;
            JsonObject m = new JsonObject();
            m.addProperty("time", month);
            m.add("title", bill.get("title"));
            m.addProperty("allMoney", bill.get("allMoney").getAsBigDecimal());
            m.addProperty("waterMoney", bill.get("allWaterMoney").getAsBigDecimal());
            m.addProperty("electricMoney", bill.get("allElectricMoney").getAsBigDecimal());
            m.addProperty("waterNum", bill.get("allWaterNum").getAsBigDecimal());
            m.addProperty("electricNum", bill.get("allElectricNum").getAsBigDecimal());
            list.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private Object getMonthBillDetail(Req r) {
        long month;
        try {
            month = Long.parseLong(r.str("month").trim());
        } catch (NumberFormatException e) {
            throw new Fail(CODE_FAIL, "参数格式错误：month");
        }
        JsonObject bill = monthBill(r, month);
        if (bill == null) throw new Fail(CODE_FAIL, "该月暂无账单");
        return bill;
    }

    // ---------------------------------------------------------------- hosts of the orphan presenters and adapters

    private final Map<String, byte[]> visitorOssObjects = new HashMap<>();

    /** A row of table in this park whose key equals value, or a refusal naming what was not found. */
    private JsonObject parkRow(Req r, String table, String key, long value, String what) {
        for (JsonObject row : rows(table)) {
            if (row.get(key).getAsLong() == value && row.get("channelId").getAsLong() == r.channelId()) return row;
        }
        throw new Fail(CODE_FAIL, what + "不存在：" + key + "=" + value);
    }

    private int nextId(String table, String key) {
        int id = 0;
        for (JsonObject row : rows(table)) id = Math.max(id, row.get(key).getAsInt());
        return id + 1;
    }

    /** The park's department names, to which the service order osId may be handed. */
    private Object departmentNameList(Req r) {
        parkRow(r, "serviceOrders", "osId", r.integer("osId"), "工单");
        JsonArray list = new JsonArray();
        for (JsonObject d : rows("departments")) {
            if (d.get("channelId").getAsLong() == r.channelId()) list.add(d.get("departmentName"));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** Records that the order osId is handed to one of the park's departments. */
    private Object addOrderDepartment(Req r) {
        int osId = r.integer("osId");
        parkRow(r, "serviceOrders", "osId", osId, "工单");
        String name = r.str("departmentName");
        boolean known = false;
        for (JsonObject d : rows("departments")) {
            known |= d.get("channelId").getAsLong() == r.channelId() && d.get("departmentName").getAsString().equals(name);
        }
        if (!known) throw new Fail(CODE_FAIL, "部门不存在：" + name);
        JsonObject row = new JsonObject();
        row.addProperty("osId", osId);
        row.addProperty("departmentName", name);
        row.add("userId", r.user.get("userId"));
        db.getAsJsonArray("orderDepartments").add(row);
        return row;
    }

    private Object visitorCompanyList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows("visitorCompanies")) {
            if (c.get("channelId").getAsLong() == r.channelId()) list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** Whether the company's visitors may ask for parking. */
    private Object visitorCompanyAuthority(Req r) {
        JsonObject c = parkRow(r, "visitorCompanies", "companyId", r.integer("virtualId"), "企业");
        JsonObject data = new JsonObject();
        data.add("companyIsPark", c.get("companyIsPark"));
        return data;
    }

    /** Fills a visit from the request: name, phone and company are needed; parking only where the company allows it. */
    private void fillVisit(Req r, JsonObject v) {
        JsonObject company = parkRow(r, "visitorCompanies", "companyId", r.integer("visitorReviewCompanyId"), "企业");
        for (String key : new String[]{"visitorReviewName", "visitorReviewContract"}) v.addProperty(key, r.str(key));
        for (String key : new String[]{"visitorReviewIdcard", "visitorReviewRemark", "visitorReviewStartTime", "visitorReviewEndTime"}) {
            v.addProperty(key, r.opt(key));
        }
        int isPark = r.integer("visitorReviewIsPark");
        if (isPark == 1 && company.get("companyIsPark").getAsInt() != 1) throw new Fail(CODE_FAIL, "该企业不提供访客停车");
        v.add("visitorReviewCompanyId", company.get("companyId"));
        v.addProperty("visitorReviewIsPark", isPark);
        v.addProperty("visitorReviewNum", r.integer("visitorReviewNum"));
        v.addProperty("visitorReviewVisitType", r.opt("visitorReviewVisitType"));
        v.addProperty("visitorReviewFaceId", r.opt("visitorReviewFaceId"));
    }

    private Object addVisitorReview(Req r) {
        JsonObject v = new JsonObject();
        fillVisit(r, v);
        int id = nextId("visitorReviews", "visitorReviewId");
        v.addProperty("visitorReviewId", id);
        v.addProperty("channelId", r.channelId());
        v.add("visitorReviewUserId", r.user.get("userId"));
        v.addProperty("visitorReviewCreateTime", String.valueOf(System.currentTimeMillis()));
        db.getAsJsonArray("visitorReviews").add(v);
        return id;
    }

    /** Changes one of the user's own visits. */
    private Object updateVisitorReview(Req r) {
        JsonObject v = parkRow(r, "visitorReviews", "visitorReviewId", r.integer("visitorReviewId"), "访客记录");
        if (!v.get("visitorReviewUserId").equals(r.user.get("userId"))) throw new Fail(CODE_FAIL, "无权修改该访客记录");
        fillVisit(r, v);
        return v.get("visitorReviewId");
    }

    private Object visitorRecordDetail(Req r) {
        JsonObject v = parkRow(r, "visitorReviews", "visitorReviewId", r.integer("reviewId"), "访客记录").deepCopy();
        v.add("companyName", find("visitorCompanies", "companyId", v.get("visitorReviewCompanyId").getAsLong()).get("companyContractName"));
        return v;
    }

    /** Registers a photo already put to this park's OSS as the user's visitor face; answers its id. */
    private Object registerVisitorFace(Req r) {
        String photo = r.str("photo");
        if (!visitorOssObjects.containsKey(photo)) throw new Fail(CODE_FAIL, "照片不存在：" + photo);
        JsonObject face = new JsonObject();
        int id = nextId("visitorFaces", "visitorFaceId");
        face.addProperty("visitorFaceId", id);
        face.addProperty("channelId", r.channelId());
        face.add("phone", r.user.get("userMobile"));
        face.addProperty("photo", photo);
        face.addProperty("visitorFaceCreateTime", System.currentTimeMillis());
        db.getAsJsonArray("visitorFaces").add(face);
        return id;
    }

    /** The newest visitor face of the phone in this park. */
    private Object visitorFace(Req r) {
        JsonObject newest = null;
        for (JsonObject f : rows("visitorFaces")) {
            if (f.get("channelId").getAsLong() == r.channelId() && f.get("phone").getAsString().equals(r.str("phone"))
                    && (newest == null || f.get("visitorFaceCreateTime").getAsLong() >= newest.get("visitorFaceCreateTime").getAsLong())) newest = f;
        }
        if (newest == null) throw new Fail(CODE_FAIL, "暂无人脸信息");
        return newest;
    }

    /** The park's buildings and their floors, the floors of the user's company checked. */
    private Object visitorParkDetail(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : rows("visitorBuildings")) {
            if (b.get("channelId").getAsLong() != r.channelId()) continue;
            JsonArray floors = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("floors")) {
                JsonObject floor = new JsonObject();
                floor.add("floorContractFloorName", e.getAsJsonObject().get("floorContractFloorName"));
                floor.addProperty("check", e.getAsJsonObject().get("companyId").equals(r.user.get("companyId")));
                floors.add(floor);
            }
            JsonObject building = new JsonObject();
            building.add("buildName", b.get("buildName"));
            building.add("floorContracts", floors);
            list.add(building);
        }
        return list;
    }

    private static final int INSTRUMENT_PAGE_SIZE = 10;

    /** The park's meters of a type (of one company when instrumentCompanyId > 0, numbers holding instrumentNo), by pages of 10. */
    private Object instrumentList(Req r) {
        int type = r.integer("instrumentType"), companyId = r.integer("instrumentCompanyId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : rows("instruments")) {
            if (m.get("channelId").getAsLong() == r.channelId() && m.get("instrumentType").getAsInt() == type
                    && (companyId <= 0 || m.get("companyId").getAsInt() == companyId)
                    && m.get("instrumentNo").getAsString().contains(r.opt("instrumentNo"))) all.add(m);
        }
        int page = Math.max(1, r.integer("pageIndex"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * INSTRUMENT_PAGE_SIZE; i < Math.min(all.size(), page * INSTRUMENT_PAGE_SIZE); i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", (all.size() + INSTRUMENT_PAGE_SIZE - 1) / INSTRUMENT_PAGE_SIZE);
        data.add("list", list);
        return data;
    }

    /** The user's faces in this park. */
    private Object fieldFaceList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject f : rows("fieldFaces")) {
            if (f.get("channelId").getAsLong() == r.channelId() && f.get("userId").equals(r.user.get("userId"))) list.add(f);
        }
        return list;
    }

    /** A circle post of this park with the avatars of those who liked it. */
    private Object circleDetail(Req r) {
        long id = Long.parseLong(r.str("interactionInfoId"));
        JsonObject post = parkRow(r, "circles", "interactionInfoId", id, "动态").deepCopy();
        JsonArray zan = new JsonArray();
        for (JsonObject like : rows("circleLikes")) {
            if (like.get("interactionInfoId").getAsLong() != id) continue;
            JsonObject z = new JsonObject();
            z.add("userHeadThumb", find("users", "userId", like.get("userId").getAsLong()).get("userHeadThumb"));
            zan.add(z);
        }
        post.add("zanList", zan);
        return post;
    }

    /** A new feedback of the user from a multipart form: title, content and picture files; pending (state 1). */
    private Object addFeedback(Req r) {
        Map<String, String> fields = new HashMap<>();
        JsonArray pictures = new JsonArray();
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        String boundary = text.startsWith("--") ? text.substring(0, text.indexOf("\r\n")) : null;
        if (boundary == null) throw new Fail(CODE_FAIL, "缺少表单");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                if (value.length > 0) pictures.add(file.group(1));
            } else {
                fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        for (String key : new String[]{"feedTitle", "feedContent"}) {
            if (fields.getOrDefault(key, "").trim().isEmpty()) throw new Fail(CODE_FAIL, "缺少参数：" + key);
        }
        if (!db.has("feedbacks")) db.add("feedbacks", new JsonArray());
        JsonObject f = new JsonObject();
        f.addProperty("feedId", nextId("feedbacks", "feedId"));
        f.add("userId", r.user.get("userId"));
        f.addProperty("feedTitle", fields.get("feedTitle"));
        f.addProperty("feedContent", fields.get("feedContent"));
        f.addProperty("feedTime", System.currentTimeMillis());
        f.addProperty("feedState", 1);
        f.addProperty("feedType", 0);
        f.add("feedPics", pictures);
        db.getAsJsonArray("feedbacks").add(f);
        return f.get("feedId");
    }

    /** The OSS account of the park whose front URL (no trailing '/') is "url": its bucket on http://oss.<host>. */
    private Object visitorOssConfig(Req r) {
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
    private Object visitorOssPut(Req r) {
        if (!r.method.equals("PUT") || r.path.isEmpty()) throw new Fail(CODE_FAIL, "不支持的OSS请求");
        visitorOssObjects.put("http://" + OSS + "." + r.park.get("host").getAsString() + "/" + r.path, r.raw);
        return new JsonObject();
    }

    /** The bytes last put to OSS at url, or null. */
    public synchronized byte[] visitorOssObject(String url) {
        return visitorOssObjects.get(url);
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
        deviceLog.clear();
        visitorOssObjects.clear();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A table of the live state (rows may be read and added), e.g. to check or prepare what a test needs. */
    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name);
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

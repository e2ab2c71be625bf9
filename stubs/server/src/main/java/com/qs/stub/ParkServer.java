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
    /** The park's picture storage (an Alibaba OSS endpoint); its requests are objects, not API calls. */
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
        // start and login: park records of a device, company choice
        route(CENTRE, "apps/deviceLog/deleteDeviceLog", false, this::deleteDeviceLog);
        route(FRONT, "api/user/getCompany", true, this::getCompany);
        // assessment: daily records, their companies, projects, items and messages; the OSS config for photos
        route(ARCHIVES, "api/user/assessDailyRecordCount", true, this::assessRecordCount);
        route(ARCHIVES, "api/user/notRead", true, this::assessNotRead);
        route(ARCHIVES, "api/user/assessDailyRecordList", true, this::assessRecordList);
        route(ARCHIVES, "api/user/assessMessageList", true, this::assessMessageList);
        route(ARCHIVES, "api/user/getAllAreaListForAPP", true, this::assessAreaList);
        route(ARCHIVES, "api/user/companyList", true, this::assessCompanyList);
        route(ARCHIVES, "api/user/assessProjectList", true, this::assessProjectList);
        route(ARCHIVES, "api/user/assessItemList", true, this::assessItemList);
        route(ARCHIVES, "api/user/assessDailyRecordAdd", true, this::assessRecordAdd);
        route(ARCHIVES, "api/user/assessDailyRecordDetail", true, this::assessRecordDetail);
        route(ARCHIVES, "api/user/assessDailyRecordDelete", true, this::assessRecordDelete);
        route(FRONT, "api/systemOss/systemOssByUrl", true, this::systemOssByUrl);
        // main screen and its tabs
        route(FRONT, "api/homePage/homePage", false, this::homePage);
        route(FRONT, "api/homePage/unreadMessage", true, this::unreadMessage);
        route(FRONT, "api/service/appServiceList", false, this::appServiceList);
        route(MORTAR, "api/orderServiceApi/getOrderHandlePermission", true, this::orderHandlePermission);
        route(FRONT, "api/interactionInfo/interactionInfoList", false, this::circleList);
        route(FRONT, "api/myData/cancelCheck", true, this::cancelCheck);

        // Safety and access: alarms, cameras, door codes, entry guide
        route(MORTAR, "api/safe/warnList", true, this::warnList);
        route(MORTAR, "api/safe/warnDetail", true, this::warnDetail);
        route(MORTAR, "api/safe/dealWarn", true, this::dealWarn);
        route(MORTAR, "api/safe/monitorDataList", true, this::monitorDataList);
        route(MORTAR, "api/safe/getCameraUrl", true, this::getCameraUrl);
        route(MORTAR, "api/door/offlineCode", true, this::offlineCode);
        route(MORTAR, "api/door/getCode", true, this::getCode);
        route(MORTAR, "api/door/updateCode", true, this::updateCode);
        route(FRONT, "api/guide/guideList", false, this::guideList);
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

        // content pages: news, park activity, policy and company details; documents the pages link to
        route(FRONT, "api/infoPublish/infoPublishDetail", false, this::infoPublishDetail);
        route(FRONT, "api/infoPublish/infoPublishCollect", true, r -> toggleCollection(r, "news", newsOf(r, r.str("infoPublishId"))));
        route(FRONT, "api/parkActivity/parkActivityList", false, this::parkActivityList);
        route(FRONT, "api/parkActivity/parkActivityDetail", false, this::parkActivityDetail);
        route(FRONT, "api/parkActivity/activityCollection", true, r -> toggleCollection(r, "activity", activityOf(r, r.str("activityId"))));
        route(FRONT, "api/parkActivity/parkActivityApply", true, this::parkActivityApply);
        route(FRONT, "api/BusiPolicy/getBusiPolicyDetail", false, this::busiPolicyDetail);
        route(FRONT, "api/BusiPolicy/policyCollection", true, r -> toggleCollection(r, "policy", policyOf(r, r.str("policyId"))));
        route(FRONT, "api/enterprise/getEnterpriseDetail", false, this::enterpriseDetail);
        for (String name : new String[]{"guide.pdf", "notice.txt"}) route(FRONT, "files/" + name, false, r -> document(name));

        // field booking and face photos
        route(MORTAR, "api/field/fieldList", true, this::fieldList);
        route(MORTAR, "api/field/fieldDetail", true, this::fieldDetail);
        route(MORTAR, "api/field/fieldDetailWithTime", true, this::fieldDetailWithTime);
        route(MORTAR, "api/field/addAppointment", true, this::addAppointment);
        route(MORTAR, "api/fieldFace/addFieldFace", true, this::addFieldFace);

        // Service dispatch, visitors, meters, circle detail, feedback, field faces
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

    /** The code with which a logged-in user switches park: the app logs in again with it for the stored phone. */
    static final String PARK_SWITCH_CODE = "9876";

    /**
     * Accepts the code last issued to the phone (used up), or PARK_SWITCH_CODE from a request carrying a valid
     * token of the same phone; hands out a token bound to user and park.
     */
    private Object login(Req r) {
        String phone = r.str("phone");
        String code = r.str("phoneCode");
        JsonObject user = user(phone, r.channelId());
        Session current = sessions.get(String.valueOf(r.token));
        boolean parkSwitch = PARK_SWITCH_CODE.equals(code) && current != null
                && current.user().get("userMobile").getAsString().equals(phone);
        if (user == null || !(parkSwitch || code.equals(codes.get(phone)))) throw new Fail(CODE_FAIL, "验证码错误");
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
        data.addProperty("haveRemind", hasUnread(r.user));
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

    // ---------------------------------------------------------------- start and login

    /** Forgets that this device logged in to the park, so it leaves the device's "recordList". */
    private Object deleteDeviceLog(Req r) {
        long channelId = Long.parseLong(r.str("channelId"));
        LinkedHashSet<Long> parks = deviceLog.get(r.str("deviceId"));
        if (parks == null || !parks.remove(channelId)) throw new Fail(CODE_FAIL, "记录不存在");
        return new JsonObject();
    }

    /** This park's companies whose name holds the typed text. */
    private Object getCompany(Req r) {
        String str = r.opt("str").trim();
        JsonArray list = new JsonArray();
        for (JsonObject company : rows("companies")) {
            if (company.get("channelId").getAsLong() == r.channelId() && company.get("companyName").getAsString().contains(str)) {
                JsonObject c = new JsonObject();
                c.add("companyId", company.get("companyId"));
                c.add("companyName", company.get("companyName"));
                list.add(c);
            }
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

    // ---------------------------------------------------------------- assessment

    /** This user's records this week (from Monday) and this month, the companies of this month's, unread messages. */
    private Object assessRecordCount(Req r) {
        JsonObject user = user(r.str("phone"), r.channelId());
        if (user == null) throw new Fail(CODE_FAIL, "用户不存在");
        java.time.LocalDate today = java.time.LocalDate.now();
        String week = today.with(java.time.DayOfWeek.MONDAY).toString(), month = today.toString().substring(0, 7);
        int weekNum = 0, monthNum = 0;
        java.util.Set<String> companies = new java.util.HashSet<>();
        for (JsonObject rec : parkRows("assessRecords", r)) {
            String time = rec.get("assessDailyRecordCreateTime").getAsString();
            if (rec.get("staffUserId").getAsLong() != user.get("userId").getAsLong()) continue;
            if (time.compareTo(week) >= 0) weekNum++;
            if (time.startsWith(month)) {
                monthNum++;
                companies.add(rec.get("assessDailyRecordCompanyId").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("weekNum", weekNum);
        data.addProperty("monthNum", monthNum);
        data.addProperty("companyNum", companies.size());
        data.addProperty("noRead", unreadMessages(r));
        return data;
    }

    private Object assessNotRead(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("notRead", unreadMessages(r));
        return data;
    }

    private int unreadMessages(Req r) {
        int n = 0;
        for (JsonObject m : myMessages(r)) if (m.get("read").getAsInt() == 0) n++;
        return n;
    }

    private List<JsonObject> myMessages(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : parkRows("assessMessages", r)) {
            if (m.get("userId").getAsLong() == r.user.get("userId").getAsLong()) list.add(m);
        }
        list.sort((a, b) -> b.get("assessMessageCreateTime").getAsString().compareTo(a.get("assessMessageCreateTime").getAsString()));
        return list;
    }

    /** The user's messages, newest first; the page handed out is read from then on. */
    private Object assessMessageList(Req r) {
        JsonObject data = page(myMessages(r), r, "list");
        for (JsonElement m : data.getAsJsonArray("list")) find("assessMessages", "assessMessageId", m.getAsJsonObject().get("assessMessageId").getAsLong()).addProperty("read", 1);
        return data;
    }

    /** The park's records, newest first, of the companies in the chosen park area / area number (empty: all). */
    private Object assessRecordList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : parkRows("assessRecords", r)) {
            JsonObject view = assessRecordView(rec);
            if (inArea(view, r)) list.add(view);
        }
        list.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return page(list, r, "list");
    }

    private Object assessRecordDetail(Req r) {
        return assessRecordView(assessRecord(r));
    }

    private Object assessRecordDelete(Req r) {
        db.getAsJsonArray("assessRecords").remove(assessRecord(r));
        return new JsonObject();
    }

    private JsonObject assessRecord(Req r) {
        JsonObject rec = find("assessRecords", "recordId", r.integer("recordId"));
        if (rec == null || rec.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "记录不存在");
        return rec;
    }

    /** A stored record with its company's areas, project, item and staff, under the names the list and detail read. */
    private JsonObject assessRecordView(JsonObject rec) {
        JsonObject v = rec.deepCopy();
        JsonObject company = areaNames(find("assessCompanies", "companyId", rec.get("assessDailyRecordCompanyId").getAsLong()).deepCopy());
        JsonObject project = find("assessProjects", "assessProjectId", rec.get("assessDailyRecordProjectId").getAsLong());
        JsonObject item = find("assessItems", "assessItemId", rec.get("assessDailyRecordItemId").getAsLong());
        for (String key : new String[]{"companyId", "companyFirstAreaId", "companySecAreaId", "firstAreaName", "secAreaName"}) v.add(key, company.get(key));
        for (String key : new String[]{"assessItemName", "assessItemType", "assessItemScore"}) v.add(key, item.get(key));
        v.add("companyName", rec.get("assessDailyRecordCompanyName"));
        v.add("projectName", project.get("assessProjectName"));
        v.add("assessProjectName", project.get("assessProjectName"));
        v.add("createTime", rec.get("assessDailyRecordCreateTime"));
        v.add("recordType", rec.get("assessDailyRecordType"));
        v.add("assessDailyRecordDays", rec.get("assessDailyRecordDay"));
        v.add("staffName", find("users", "userId", rec.get("staffUserId").getAsLong()).get("userName"));
        v.add("assessStaffName", v.get("staffName"));
        return v;
    }

    private Object assessRecordAdd(Req r) {
        JsonObject company = find("assessCompanies", "companyId", r.integer("assessDailyRecordCompanyId"));
        JsonObject item = find("assessItems", "assessItemId", r.integer("assessDailyRecordItemId"));
        if (company == null || company.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "企业不存在");
        if (item == null || item.get("assessItemProjectId").getAsInt() != r.integer("assessDailyRecordProjectId")) throw new Fail(CODE_FAIL, "事项不存在");
        long id = 0;
        for (JsonObject rec : rows("assessRecords")) id = Math.max(id, rec.get("recordId").getAsLong());
        JsonObject rec = new JsonObject();
        rec.addProperty("recordId", id + 1);
        rec.addProperty("channelId", r.channelId());
        rec.add("staffUserId", r.user.get("userId"));
        for (String key : new String[]{"CompanyId", "ProjectId", "Type", "ItemId", "Day"}) rec.addProperty("assessDailyRecord" + key, r.integer("assessDailyRecord" + key));
        for (String key : new String[]{"CompanyName", "Detail", "Image", "LabelJson"}) rec.addProperty("assessDailyRecord" + key, r.opt("assessDailyRecord" + key));
        rec.addProperty("assessDailyRecordCreateTime", r.str("assessDailyRecordCreateTime"));
        db.getAsJsonArray("assessRecords").add(rec);
        return new JsonObject();
    }

    /** The park's areas, each with its area numbers (secondList). */
    private Object assessAreaList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject area : parkRows("areas", r)) {
            if (area.get("areaParentId").getAsLong() != 0) continue;
            JsonArray second = new JsonArray();
            for (JsonObject sub : parkRows("areas", r)) {
                if (sub.get("areaParentId").getAsLong() == area.get("areaId").getAsLong()) second.add(sub);
            }
            JsonObject first = area.deepCopy();
            first.add("secondList", second);
            list.add(first);
        }
        JsonObject data = new JsonObject();
        data.add("buildProList", list);
        return data;
    }

    /** The park's companies whose name holds companyName, in the chosen area / area number. */
    private Object assessCompanyList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject company : parkRows("assessCompanies", r)) {
            if (company.get("companyName").getAsString().contains(r.opt("companyName").trim()) && inArea(company, r)) {
                list.add(areaNames(company.deepCopy()));
            }
        }
        return page(list, r, "partList");
    }

    private JsonObject areaNames(JsonObject company) {
        company.add("firstAreaName", find("areas", "areaId", company.get("companyFirstAreaId").getAsLong()).get("areaName"));
        company.add("secAreaName", find("areas", "areaId", company.get("companySecAreaId").getAsLong()).get("areaName"));
        return company;
    }

    private static boolean inArea(JsonObject company, Req r) {
        String first = r.opt("firstAreaId"), second = r.opt("secondAreaId");
        return (first.isEmpty() || first.equals(company.get("companyFirstAreaId").getAsString()))
                && (second.isEmpty() || second.equals(company.get("companySecAreaId").getAsString()));
    }

    private Object assessProjectList(Req r) {
        return parkRows("assessProjects", r);
    }

    /** The items of one project of one type (1 加分项, 2 减分项, 3 其他项). */
    private Object assessItemList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : rows("assessItems")) {
            if (item.get("assessItemProjectId").getAsInt() == r.integer("projectId") && item.get("assessItemType").getAsInt() == r.integer("type")) list.add(item);
        }
        return list;
    }

    /** Where the park of a front URL keeps its pictures: this stub's OSS host of that park (see oss). */
    private Object systemOssByUrl(Req r) {
        for (JsonObject park : rows("parks")) {
            String host = park.get("host").getAsString();
            if (!r.str("url").equals("http://" + host)) continue;
            JsonObject data = new JsonObject();
            data.addProperty("systemOssChannelName", "channel" + park.get("channelId").getAsString());
            data.addProperty("systemOssBucket", "park-pictures");
            data.addProperty("systemOssEndpoint", "http://" + OSS + "." + host);
            data.addProperty("accessKeyId", "sts-key-" + r.user.get("userId").getAsString());
            data.addProperty("accessKeySecret", "sts-secret");
            data.addProperty("securityToken", "sts-token");
            return data;
        }
        throw new Fail(CODE_FAIL, "未配置存储：" + r.opt("url"));
    }

    /** The OSS endpoint of a park: a PutObject (PUT of the bytes to /objectKey) is stored and answered 200; GET reads it back. */
    private void oss(HttpExchange ex, String key, byte[] raw) throws IOException {
        byte[] out;
        synchronized (this) {
            if ("PUT".equals(ex.getRequestMethod())) {
                ossObjects.put(key, raw);
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(raw)) + "\"");
                out = new byte[0];
            } else {
                out = ossObjects.get(key);
            }
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private final Map<String, byte[]> ossObjects = new HashMap<>();

    /** The bytes last put to OSS at url (http://oss.<park host>/<key>), or null. */
    public synchronized byte[] ossObject(String url) {
        return ossObjects.get(url.replaceFirst("^http://", ""));
    }

    /** The rows of table that belong to the request's park. */
    List<JsonObject> parkRows(String table, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(table)) if (row.get("channelId").getAsLong() == r.channelId()) list.add(row);
        return list;
    }

    /** Page pageIndex (from 1) of pageSize rows, with the number of pages and rows, under listKey. */
    static JsonObject page(List<JsonObject> all, Req r, String listKey) {
        int index = r.integer("pageIndex"), size = r.integer("pageSize");
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (index - 1) * size); i < Math.min(all.size(), index * size); i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.addProperty("total", all.size());
        data.addProperty("pageIndex", index);
        data.addProperty("pageSize", size);
        data.add(listKey, list);
        return data;
    }

    // ---------------------------------------------------------------- main screen and its tabs

    /** The home page of the park: its entrances, banners, notices, news, activities and policies. */
    private Object homePage(Req r) {
        JsonObject data = new JsonObject();
        String[][] lists = {{"appEntranceList", "entrances"}, {"appBannerList", "banners"}, {"parkNoticeList", "notices"},
                {"informationPublishList", "news"}, {"activityList", "activities"}, {"policyList", "policies"}};
        for (String[] list : lists) data.add(list[0], GSON.toJsonTree(parkRows(list[1], r)));
        return data;
    }

    private Object unreadMessage(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("isUnread", hasUnread(r.user) ? 1 : 0);
        return data;
    }

    boolean hasUnread(JsonObject user) {
        for (JsonObject m : rows("messages")) {
            if (m.get("userId").getAsLong() == user.get("userId").getAsLong() && m.get("isRead").getAsInt() == 0) return true;
        }
        return false;
    }

    /** The park's services, split into the company's and the park's. */
    private Object appServiceList(Req r) {
        JsonArray company = new JsonArray(), park = new JsonArray();
        for (JsonObject s : parkRows("services", r)) ("company".equals(s.get("group").getAsString()) ? company : park).add(s);
        JsonObject data = new JsonObject();
        data.add("companyService", company);
        data.add("parkService", park);
        return data;
    }

    /** Work-order handling: company administrators handle as department admin (1), other users as staff (0). */
    private Object orderHandlePermission(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("departmentAdmin", "企业管理员".equals(r.user.get("roleName").getAsString()) ? 1 : 0);
        return data;
    }

    /** The park's circle posts, newest first, of one class (0: all), a page at a time; total is the page count. */
    private Object circleList(Req r) {
        int classifyId = r.integer("classifyId");
        int pageIndex = r.integer("pageIndex"), pageSize = r.integer("pageSize");
        if (pageIndex < 1 || pageSize < 1) throw new Fail(CODE_FAIL, "分页参数错误");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : parkRows("circles", r)) {
            if (classifyId == 0 || c.get("classifyId").getAsInt() == classifyId) all.add(c);
        }
        all.sort((a, b) -> Long.compare(b.get("interactionInfoCreateTime").getAsLong(), a.get("interactionInfoCreateTime").getAsLong()));
        JsonObject data = new JsonObject();
        data.addProperty("total", (all.size() + pageSize - 1) / pageSize);
        data.add("list", GSON.toJsonTree(all.subList(Math.min(all.size(), (pageIndex - 1) * pageSize), Math.min(all.size(), pageIndex * pageSize))));
        return data;
    }

    /** Withdraws the user's certification awaiting review (state 2): back to a visitor who may fill it in (1). */
    private Object cancelCheck(Req r) {
        if (r.user.get("userConfirmState").getAsInt() != 2) throw new Fail(CODE_FAIL, "没有待审核的认证信息");
        r.user.addProperty("userConfirmState", 1);
        return new JsonObject();
    }


    // ---------------------------------------------------------------- safety and access

    /** This park's alarms, newest first, a page of them with the camera's name and area. */
    private Object warnList(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : rows("alarms")) if (a.get("channelId").getAsLong() == r.channelId()) all.add(a);
        all.sort((x, y) -> Long.compare(y.get("warnTime").getAsLong(), x.get("warnTime").getAsLong()));
        int index = Math.max(1, r.integer("pageIndex")), size = Math.max(1, r.integer("pageSize"));
        JsonArray part = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) part.add(alarmRow(r, all.get(i)));
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.addProperty("pageIndex", index);
        data.addProperty("pageSize", size);
        data.add("partList", part);
        return data;
    }

    private Object warnDetail(Req r) {
        JsonObject a = alarm(r);
        JsonObject camera = alarmRow(r, a);
        JsonObject d = new JsonObject();
        d.add("id", a.get("id"));
        d.add("type", a.get("type"));
        d.add("name", camera.get("name"));
        d.add("createTime", a.get("warnTime"));
        d.add("areaInfo", camera.get("monitorAreaName"));
        d.add("areaDetail", camera.get("areaDetail"));
        for (String key : new String[]{"state", "dealResultType", "dealRemark", "dealName", "dealTime"}) d.add(key, a.get(key));
        JsonObject data = new JsonObject();
        data.add("detail", d);
        return data;
    }

    /** Clears an active alarm with the result type (1-3) and remark, in the user's name. */
    private Object dealWarn(Req r) {
        JsonObject a = alarm(r);
        int type = r.integer("dealType");
        if (type < 1 || type > 3) throw new Fail(CODE_FAIL, "处理结果错误");
        if (a.get("state").getAsInt() != 0) throw new Fail(CODE_FAIL, "该告警已处理");
        a.addProperty("state", 1);
        a.addProperty("dealResultType", type);
        a.addProperty("dealRemark", r.opt("dealMark"));
        a.add("dealName", r.user.get("userName"));
        a.addProperty("dealTime", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.add("warnId", a.get("id"));
        return data;
    }

    /** This park's monitor areas, each with its cameras. */
    private Object monitorDataList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject area : rows("monitorAreas")) {
            if (area.get("channelId").getAsLong() != r.channelId()) continue;
            JsonArray cams = new JsonArray();
            for (JsonObject c : rows("cameras")) {
                if (c.get("monitorAreaId").equals(area.get("monitorAreaId"))) {
                    JsonObject cam = c.deepCopy();
                    cam.add("monitorAreaName", area.get("monitorAreaName"));
                    cams.add(cam);
                }
            }
            JsonObject out = area.deepCopy();
            out.add("data", cams);
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The stream address of one of this park's cameras. */
    private Object getCameraUrl(Req r) {
        JsonObject c = camera(r, r.str("cameraIndexCode"));
        if (c == null) throw new Fail(CODE_FAIL, "设备不存在");
        return "rtsp://" + MORTAR + "." + r.park.get("host").getAsString() + "/live/" + c.get("no").getAsString();
    }

    /** The user's cards for use without network: gate cards, and elevator cards with their day (today + effDay). */
    private Object offlineCode(Req r) {
        JsonObject acc = doorAccess(r);
        JsonArray mortar = new JsonArray(), elevator = new JsonArray();
        for (JsonElement no : acc.getAsJsonArray("mortarCards")) {
            JsonObject card = new JsonObject();
            card.add("mortarCardCardNo", no);
            mortar.add(card);
        }
        for (JsonElement e : acc.getAsJsonArray("elevatorCards")) {
            JsonObject card = new JsonObject();
            card.add("elevatorCardCardNo", e.getAsJsonObject().get("no"));
            card.addProperty("elevatorCardEffTime", java.time.LocalDate.now().plusDays(e.getAsJsonObject().get("effDay").getAsLong()).toString());
            elevator.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("mortarCardList", mortar);
        data.add("elevatorCardList", elevator);
        return data;
    }

    /** Which codes the user has, their buildings and floors, and the current QR images (changed by updateCode). */
    private Object getCode(Req r) {
        JsonObject acc = doorAccess(r);
        String qr = "http://" + MORTAR + "." + r.park.get("host").getAsString() + "/qrcode/" + acc.get("userId") + "-" + acc.get("codeVersion");
        JsonObject data = new JsonObject();
        data.add("floorList", acc.get("floors"));
        data.add("buildList", acc.get("builds"));
        data.addProperty("haveMortarQrCode", acc.getAsJsonArray("mortarCards").isEmpty() ? 0 : 1);
        data.addProperty("haveElevatorQrCode", acc.getAsJsonArray("elevatorCards").isEmpty() ? 0 : 1);
        data.addProperty("mortarQRCode", qr + "-mortar.png");
        data.addProperty("elevatorQRCode", qr + "-elevator.png");
        return data;
    }

    private Object updateCode(Req r) {
        JsonObject acc = doorAccess(r);
        acc.addProperty("codeVersion", acc.get("codeVersion").getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.add("codeVersion", acc.get("codeVersion"));
        return data;
    }

    private Object guideList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject g : rows("guides")) if (g.get("channelId").getAsLong() == r.channelId()) list.add(g);
        JsonObject data = new JsonObject();
        data.add("guideList", list);
        return data;
    }

    private JsonObject alarm(Req r) {
        JsonObject a = find("alarms", "id", r.integer("warnId"));
        if (a == null || a.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "告警不存在");
        return a;
    }

    /** An alarm as a list row (its kind as warnName): its camera's name, area and place, and its picture. */
    private JsonObject alarmRow(Req r, JsonObject a) {
        JsonObject row = a.deepCopy();
        JsonObject c = camera(r, a.get("cameraNo").getAsString());
        row.add("warnName", row.remove("type"));
        row.add("no", a.get("cameraNo"));
        row.add("name", c.get("name"));
        row.add("areaDetail", c.get("areaDetail"));
        row.add("monitorAreaName", find("monitorAreas", "monitorAreaId", c.get("monitorAreaId").getAsLong()).get("monitorAreaName"));
        row.addProperty("imageUrl", "http://" + MORTAR + "." + r.park.get("host").getAsString() + "/pic/warn-" + a.get("id") + ".jpg");
        return row;
    }

    /** A camera of this park by its number, or null. */
    private JsonObject camera(Req r, String no) {
        for (JsonObject c : rows("cameras")) {
            JsonObject area = find("monitorAreas", "monitorAreaId", c.get("monitorAreaId").getAsLong());
            if (c.get("no").getAsString().equals(no) && area.get("channelId").getAsLong() == r.channelId()) return c;
        }
        return null;
    }

    private JsonObject doorAccess(Req r) {
        JsonObject acc = find("doorAccess", "userId", r.user.get("userId").getAsLong());
        if (acc == null) throw new Fail(CODE_FAIL, "未开通门禁服务");
        return acc;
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

    // ---------------------------------------------------------------- content pages

    private JsonObject newsOf(Req r, String id) {
        JsonObject row = find("news", "informationPublishId", number(id));
        if (row == null || row.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "资讯不存在");
        return row;
    }

    private JsonObject activityOf(Req r, String id) {
        JsonObject row = find("activities", "parkActivityId", number(id));
        if (row == null || row.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "活动不存在");
        return row;
    }

    private JsonObject policyOf(Req r, String id) {
        JsonObject row = find("policies", "policyId", number(id));
        if (row == null || row.get("channelId").getAsLong() != r.channelId()) throw new Fail(CODE_FAIL, "政策不存在");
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

    /** This park's activities in one parkActivityState (every state with 0), newest first. */
    private Object parkActivityList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : parkRows("activities", r)) {
            if (r.integer("state") == 0 || a.get("parkActivityState").getAsInt() == r.integer("state")) list.add(a);
        }
        return pageOf(newestFirst(list, "parkActivityStartTime"), r);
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

    // ---------------------------------------------------------------- field booking and face photos

    private static final int FIELD_PAGE_SIZE = 10;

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

    // ---------------------------------------------------------------- service dispatch, visitors, meters, circle detail, feedback, field faces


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
        parkRow(r, "serviceDests", "osId", r.integer("osId"), "工单");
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
        parkRow(r, "serviceDests", "osId", osId, "工单");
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
        if (ossObject(photo) == null) throw new Fail(CODE_FAIL, "照片不存在：" + photo);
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
        /** The body as sent (e.g. a multipart form). */
        byte[] raw = new byte[0];
        JsonObject user;
        /** The token header sent, or null. */
        String token;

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
        if (target != null && OSS.equals(target.role())) {
            oss(ex, host + "/" + path, raw);
            return;
        }
        Route route = target == null ? null : routes.get(target.role() + " " + path);
        int status = 200;
        JsonObject envelope = null;
        Document document = null;
        if (route == null) {
            status = CODE_NOT_FOUND;
            envelope = envelope(CODE_NOT_FOUND, "接口不存在：" + host + "/" + path, null);
        } else {
            Req req = new Req(target.park());
            req.token = ex.getRequestHeaders().getFirst(HEADER_TOKEN);
            req.raw = raw;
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
        ossObjects.clear();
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

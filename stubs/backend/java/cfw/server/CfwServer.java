// Stand-in for the app's backend cfw-app-server: an in-memory HTTP server reached through the JVM http proxy.
package cfw.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Serves every path the app calls under /cfw-app-server/ (the host part is ignored, so both
 * 203.0.113.10 and 203.0.113.1 land here). POSTs carry the form field args =
 * {"HEAD":{"APPID","SERVICEID","COOKIE"},"BODY":{...}}; the reply is a flat JSON object.
 * Orders are one record each: pool status OPEN / APPOINT / TAKEN, and once taken the task's
 * driver, seqNo (1..8), tracks, taskStatus (ACCEPT / TRANSIT / COMPLETE / SUSPEND) and paymentStatus.
 */
public class CfwServer {
    private static final String HOST = "http://203.0.113.10:8082/cfw-app-server/";
    private static final String[] STEP = {"", "发车", "开始任务", "到达提货点", "提货完成", "到达送货点", "卸货完成", "签收", "已签收"};
    private static final String[] STATE = {"", "待发车", "已发车", "前往提货点", "已到提货点", "已提货", "已到送货点", "已卸货", "已签收"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject seed;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();   // phone -> user
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();  // attemperId -> order/task
    private final Map<String, String> codes = new HashMap<>();             // phone|type -> code
    private final Map<String, String> sessions = new HashMap<>();          // sessionId -> phone
    private final Map<String, JSONObject> files = new HashMap<>();         // file id -> upload record
    private final Map<String, byte[]> served = new HashMap<>();            // path -> bytes for GET
    private final JSONArray feedback = new JSONArray();
    private int seq = 1000;

    private CfwServer(int port) throws IOException {
        seed = JSON.parseObject(new String(readAll(CfwServer.class.getResourceAsStream("/cfw-seed.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        for (Object c : seed.getJSONArray("customers")) newUser((String) c).put("userType", "1");
        for (Object o : seed.getJSONArray("drivers")) {
            JSONObject d = (JSONObject) o;
            newUser(d.getString("phone")).fluentPutAll(d).fluentPut("driverStatus", "1");
        }
        for (Object o : seed.getJSONArray("orders")) put(copy((JSONObject) o));
        served.put("AppUpdate/CFW_APP_Driver.apk", ("CFW_APP_Driver " + version().getString("driverVersionName")).getBytes(StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cfw-app-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with the seed on 127.0.0.1:port (0 = a free port). */
    public static CfwServer start(int port) throws IOException {
        return new CfwServer(port);
    }

    public static void main(String[] args) throws IOException {
        CfwServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("cfw-app-server stand-in on 127.0.0.1:" + s.port() + " (use it as the http proxy)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- back office, for the start and the tests ----

    /** The last SMS code sent to phone for type (REG, ADDBANK, CASH), or null. */
    public synchronized String lastCode(String phone, String type) {
        return codes.get(phone + "|" + type);
    }

    /** Adds an order; missing fields come from the first seed order, fresh ids and createDate = now. "appointTo" appoints it. */
    public synchronized String addOrder(JSONObject o) {
        JSONObject x = copy(seed.getJSONArray("orders").getJSONObject(0));
        x.remove("appointTo");
        int n = seq++;
        x.fluentPut("attemperId", "AT" + n).fluentPut("tmsOrderId", "TO" + n).fluentPut("createDate", now())
                .fluentPut("attemperNo", "DD" + now().replaceAll("\\D", "").substring(0, 8) + n).fluentPut("orderNo", "YD" + n);
        x.putAll(o);
        put(x);
        return x.getString("attemperId");
    }

    /** Appoints an open order to a driver's phone (isHasAppointing then offers it). */
    public synchronized void appoint(String attemperId, String phone) {
        orders.get(attemperId).fluentPut("status", "APPOINT").fluentPut("appointTo", phone);
    }

    /** Another driver grabs the order first: he wins it at the next getIsGrabSuccess. */
    public synchronized void grab(String attemperId, String phone) {
        JSONArray g = orders.get(attemperId).getJSONArray("grabbers");
        if (!g.contains(phone)) g.add(0, phone);
    }

    /** Certification result: "1" approved, "2" rejected. */
    public synchronized void setDriverStatus(String phone, String status) {
        users.get(phone).put("driverStatus", status);
    }

    public synchronized void suspend(String attemperId) {
        orders.get(attemperId).put("taskStatus", "SUSPEND");
    }

    /** Books an account entry: 收入 adds, 扣款 and 提现 subtract. */
    public synchronized void account(String phone, String optName, double amount, String remarks) {
        money(users.get(phone), optName, amount, remarks);
    }

    public synchronized void addNotice(String phone, String title, String content) {
        notice(users.get(phone), title, content);
    }

    /** Serves bytes at a path below /cfw-app-server/ (e.g. AppUpdate/CFW_APP_Driver.apk). */
    public synchronized void putFile(String path, byte[] bytes) {
        served.put(path, bytes);
    }

    /** The live user record (userId, balance, point, password, driverStatus, bankCard, position, history, notices, ...). */
    public synchronized JSONObject user(String phone) {
        return users.get(phone);
    }

    public synchronized double balance(String phone) {
        return users.get(phone).getDoubleValue("balance");
    }

    /** The live order/task record. */
    public synchronized JSONObject order(String attemperId) {
        return orders.get(attemperId);
    }

    public synchronized List<JSONObject> tasks(String phone) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : orders.values()) if (phone.equals(o.getString("driver"))) l.add(o);
        return l;
    }

    public synchronized JSONArray feedback() {
        return feedback;
    }

    /** The live content of AppUpdate/version.json. */
    public JSONObject version() {
        return seed.getJSONObject("version");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            int i = path.indexOf("/cfw-app-server/");
            String route = i >= 0 ? path.substring(i + 16) : path.replaceFirst("^/", "");
            byte[] in = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = form(uri.getRawQuery());
            Object r;
            synchronized (this) {
                if (route.equals("basFileManage/uploadFile")) {
                    r = upload(q, ct, in, ex.getRequestHeaders().getFirst("Cookie"));
                } else if (served.containsKey(route)) {
                    r = served.get(route);
                    type = route.startsWith("files/") ? "image/jpeg" : "application/octet-stream";
                } else {
                    if (ct == null || !ct.startsWith("multipart")) q.putAll(form(new String(in, StandardCharsets.UTF_8)));
                    JSONObject env = null;
                    try {
                        env = JSON.parseObject(q.remove("args"), Feature.OrderedField);
                    } catch (RuntimeException e) {
                        // not an envelope: no body, no session
                    }
                    Object bo = env == null ? null : env.get("BODY");
                    JSONObject b = bo instanceof JSONObject ? (JSONObject) bo : obj();
                    for (Map.Entry<String, String> e : q.entrySet()) b.putIfAbsent(e.getKey(), e.getValue());
                    JSONObject head = env == null ? null : env.getJSONObject("HEAD");
                    String phone = sessions.get(sid(head == null ? null : head.getString("COOKIE")));
                    r = call(route, b, phone == null ? null : users.get(phone));
                }
            }
            if (r == null) {
                status = 404;
                r = fail("no service " + route);
            }
            out = r instanceof byte[] ? (byte[]) r : (r instanceof String ? (String) r : JSON.toJSONString(r)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = JSON.toJSONString(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- services ----

    private Object call(String r, JSONObject b, JSONObject u) {
        switch (r) {
            case "basVerifyCode/getVerifyCode": {
                String m = b.getString("mobile"), t = b.getString("type");
                if (m == null || !m.matches("\\d{11}") || t == null) return fail("手机号码有误");
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(m + "|" + t, c);
                System.out.println("SMS to " + m + " [" + t + "]: " + c);
                return ok();
            }
            case "crmUser/booleanIsUsed": {
                JSONObject x = users.get(b.getString("mobile"));
                return x == null ? fail("该手机号未注册") : ok("userType", x.getString("userType"));
            }
            case "crmUser/userLogin":
                return login(b);
            case "basCodeDef/queryCodeDefList":
                return ok("dataList", "TMS_BUSINESS_CITY".equals(b.getString("codeType")) ? seed.getJSONArray("cities") : new JSONArray());
            case "basVehicleType/queryAllAndCharge":
                return charges(b.getString("cityName"));
            case "couponCode/loadCouponList": {
                JSONObject d = obj();
                for (Object o : seed.getJSONArray("coupons")) d.put(((JSONObject) o).getString("couponId"), ((JSONObject) o).getString("value"));
                return ok("dataList", d);
            }
            case "tmsGprsInfo/addGprsInfo": {
                JSONObject x = users.get(b.getString("mobileNo"));
                if (x == null) return fail("用户不存在");
                x.fluentPut("position", b.getString("longitude") + "," + b.getString("latitude")).fluentPut("positionTime", now());
                return ok();
            }
            case "AppUpdate/version.json":
                return version();
        }
        if (u == null) return fail("请重新登录");
        String p = u.getString("phone");
        switch (r) {
            case "crmUser/loginOut":
                sessions.remove(u.getString("sid"));
                u.remove("sid");
                return ok();
            case "crmUser/getUserInfo": {
                int n = u.getIntValue("driverCount");
                return ok("userInfo", obj("userId", u.get("userId"), "userName", u.get("userName"), "userPhone", p, "driverCount", n,
                        "levelName", n >= 50 ? "金牌司机" : n >= 10 ? "银牌司机" : "铜牌司机", "scoreAng", u.get("score"), "point", u.get("point")));
            }
            case "crmUser/getDriverInfo": {
                String city = u.getString("city");
                JSONObject x = ok("EUID", u.get("userId"), "phone", p, "userName", u.get("userName"), "userPhone", p,
                        "city", city, "cityCode", cityCode(city), "driverStatus", u.get("driverStatus"));
                if (u.containsKey("driver")) x.putAll(u.getJSONObject("driver"));
                return x;
            }
            case "crmUser/modifyUserNameNoThree": {
                String n = b.getString("userName");
                if (n == null || n.trim().isEmpty()) return fail("请输入真实姓名");
                u.put("userName", n.trim());
                return ok();
            }
            case "crmUser/applyDriver":
                return applyDriver(b, u);
            case "basFileManage/headPortraitUrl": {
                JSONObject x = u;
                for (JSONObject y : users.values()) if (y.getString("userId").equals(b.getString("crmUserId"))) x = y;
                return x.containsKey("head") ? ok("fileUrl", HOST + "files/" + x.getString("head")) : fail("未上传头像");
            }
            case "crmUser/queryAccountForYE":
                return ok("account", u.getDoubleValue("balance"));
            case "basNoticeRecord/getIsMessage": {
                int n = 0;
                for (Object o : u.getJSONArray("notices")) if ("1".equals(((JSONObject) o).getString("readFlag"))) n++;
                return ok("isNotice", n);
            }
            case "tmsPushHistory/getPushOrder":
                return pushOrders(b, u);
            case "tmsGrabSingle/booleanGetOrder": {
                JSONObject o = orders.get(b.getString("attemperId"));
                return o != null && "OPEN".equals(o.getString("status")) ? ok() : fail("订单已被抢");
            }
            case "tmsGrabSingle/saveGrabInfo": {
                JSONObject o = orders.get(b.getString("attemperId"));
                if (o == null || !"OPEN".equals(o.getString("status"))) return fail("订单已被抢");
                if (!o.getJSONArray("grabbers").contains(p)) o.getJSONArray("grabbers").add(p);
                return ok();
            }
            case "tmsGrabSingle/getIsGrabSuccess": {
                // the first driver who grabbed gets it; anyone else gets a reply of five characters
                JSONObject o = orders.get(b.getString("attemperId"));
                if (o == null) return "false";
                if ("OPEN".equals(o.getString("status")) && !o.getJSONArray("grabbers").isEmpty()) take(o, o.getJSONArray("grabbers").getString(0));
                return p.equals(o.getString("driver")) ? ok() : "false";
            }
            case "tmsPushHistory/isHasAppointing":
                for (JSONObject o : orders.values()) if ("APPOINT".equals(o.getString("status")) && p.equals(o.getString("appointTo"))) return appointed(o);
                return fail("没有指派订单");
            case "tmsPushHistory/saveAppointGrab":
            case "tmsPushHistory/refuseAppointGrab": {
                JSONObject o = orders.get(b.getString("attemperId"));
                if (o == null || !"APPOINT".equals(o.getString("status")) || !p.equals(o.getString("appointTo"))) return fail("指派已失效");
                if (r.endsWith("saveAppointGrab")) take(o, p);
                else o.fluentPut("status", "OPEN").fluentRemove("appointTo");
                return ok();
            }
            case "tmsAttemper/getMyTask": {
                String ps = b.getString("paymentStatus");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : tasks(p)) if (ps == null || ps.isEmpty() || ps.equals(o.getString("paymentStatus"))) l.add(0, taskRow(o));
                l.sort(Comparator.comparing((JSONObject o) -> o.getString("date")).reversed());
                return page(l, b, 10);
            }
            case "tmsAttemperTrack/attemperForTask": {
                JSONObject o = orders.get(b.getString("tmsAttemperId"));
                return o == null || !p.equals(o.getString("driver")) ? "{}" : task(o);
            }
            case "tmsAttemperTrack/getTmsAttemperTrack": {
                JSONObject o = byOrderId(b.getString("orderId"), p);
                return ok("requestList", o == null ? new JSONArray() : o.getJSONArray("tracks"));
            }
            case "tmsOrder/fillAmount": {
                JSONObject o = byOrderId(b.getString("tmsOrderId"), p);
                String n = b.getString("cargoPackages");
                if (o == null || o.getIntValue("seqNo") != 4) return fail("当前不能填写货物件数");
                if (n == null || !n.trim().matches("\\d+")) return fail("请填写货物件数");
                o.put("cargoPackages", n.trim());
                return ok();
            }
            case "tmsAttemperTrack/updatePoint": {
                JSONObject o = byOrderId(b.getString("orderId"), p);
                if (o == null || !o.getString("seqNo").equals(b.getString("seqNo")) || o.getIntValue("seqNo") >= 7) return fail("任务状态已变化，请刷新");
                if (o.getIntValue("seqNo") == 4 && o.get("cargoPackages") == null) return fail("请先填写货物件数");
                track(o, p);
                return ok("seqNo", o.get("seqNo"));
            }
            case "tmsAttemperTrack/signOrder": {
                JSONObject o = byOrderId(b.getString("orderId"), p);
                if (o == null || o.getIntValue("seqNo") != 7) return fail("卸货完成后才能签收");
                track(o, p);
                return ok();
            }
            case "tmsAttemperTrack/finishAttemper": {
                JSONObject o = orders.get(b.getString("attemperId"));
                if (o == null || !p.equals(o.getString("driver")) || o.getIntValue("seqNo") != 8 || "COMPLETE".equals(o.getString("taskStatus")))
                    return fail("签收后才能完成任务");
                double f = o.getDoubleValue("carFrt");
                o.fluentPut("taskStatus", "COMPLETE").fluentPut("paymentStatus", "1").fluentPut("finishDate", now());
                money(u, "收入", f, "运费 " + o.getString("attemperNo"));
                u.fluentPut("point", u.getIntValue("point") + (int) f).fluentPut("driverCount", u.getIntValue("driverCount") + 1);
                return ok("carFrt", f);
            }
            case "tmsCustEval/getEval": {
                JSONObject o = orders.get(b.getString("attemperId"));
                return o == null ? fail("订单不存在") : ok("isEval", o.containsKey("eval"));
            }
            case "tmsCustEval/saveTmsCustEval": {
                JSONObject o = byOrderId(b.getString("tmsOrderId"), p);
                if (o == null || o.containsKey("eval")) return fail("该订单不能评价");
                o.put("eval", obj("item1", b.get("item1"), "item2", b.get("item2"), "remarks", b.get("remarks"), "time", now()));
                return ok();
            }
            case "basFileManage/loadLainUrl": {
                JSONObject o = byOrderId(b.getString("tmsOrderId"), p);
                return o != null && o.containsKey("receipt") ? ok("fileUrl", HOST + "files/" + o.getString("receipt")) : fail("未上传回单");
            }
            case "cpsAccountHis/getAccountInfoForCust":
                return page(u.getJSONArray("history"), b, 10);
            case "cpsAccountHis/getAllAccountOfMath": {
                JSONObject d = obj();
                for (Object o : u.getJSONArray("history")) {
                    JSONObject h = (JSONObject) o;
                    String m = h.getString("time").substring(0, 7), n = h.getString("optName");
                    if (!d.containsKey(m)) d.put(m, obj());
                    d.getJSONObject(m).put(n, round(d.getJSONObject(m).getDoubleValue(n) + h.getDoubleValue("amount")));
                }
                return ok("dataList", d);
            }
            case "cpsWithdrawCash/cpsWithdrawCash": {
                JSONObject card = u.getJSONObject("bankCard");
                if (card == null) return fail("请先绑定银行卡");
                double m = b.getDoubleValue("price");
                if (m <= 0 || m > u.getDoubleValue("balance")) return fail("余额不足");
                if (!code(p, "CASH", b.getString("verifyCode"))) return fail("验证码错误");
                String to = card.getString("bankName") + "(尾号" + card.getString("cardNo").substring(card.getString("cardNo").length() - 4) + ")";
                money(u, "提现", m, "提现到" + to);
                notice(u, "提现申请已提交", "您申请提现" + m + "元到" + to + "，预计1-3个工作日到账。");
                return ok("account", u.getDoubleValue("balance"));
            }
            case "crmBankCard/loadCrmBankName":
                return ok("dataList", new JSONArray(Arrays.asList((Object) String.join(",", seed.getJSONArray("banks").toJavaList(String.class)))));
            case "crmBankCard/getCrmBankCard":
                return ok("dataList", u.containsKey("bankCard") ? new JSONArray(Arrays.asList((Object) u.getJSONObject("bankCard"))) : new JSONArray());
            case "crmBankCard/saveBankCard":
                if (u.containsKey("bankCard")) return fail("已绑定银行卡，请使用更换银行卡");
                if (u.getString("userName") == null) return fail("请先进行实名认证");
                u.put("bankCard", card(b, "BC" + seq++));
                return ok();
            case "crmBankCard/updateCrmBankCard": {
                JSONObject card = u.getJSONObject("bankCard");
                if (card == null || !card.getString("crmBankCardId").equals(b.getString("bankCardId"))) return fail("银行卡不存在");
                if (!code(p, "ADDBANK", b.getString("VeCode"))) return fail("验证码错误");
                u.put("bankCard", card(b, card.getString("crmBankCardId")));
                return ok();
            }
            case "crmUser/loadMyPoint":
                return ok("point", u.getIntValue("point"));
            case "couponCode/redeemCoupons":
                for (Object o : seed.getJSONArray("coupons")) {
                    JSONObject c = (JSONObject) o;
                    if (!c.getString("couponId").equals(b.getString("couponId"))) continue;
                    if (u.getIntValue("point") < c.getIntValue("point")) return fail("积分不足");
                    u.put("point", u.getIntValue("point") - c.getIntValue("point"));
                    u.getJSONArray("coupons").add(obj("couponId", c.get("couponId"), "value", c.get("value"), "time", now()));
                    return ok("point", u.getIntValue("point"));
                }
                return fail("优惠券不存在");
            case "basNoticeRecord/getNotice":
                return page(u.getJSONArray("notices"), b, 10);
            case "basNoticeRecord/getNoticeDetail":
            case "basNoticeRecord/updateNoticeFlag":
                for (Object o : u.getJSONArray("notices")) {
                    JSONObject n = (JSONObject) o;
                    if (!n.getString("id").equals(b.getString("noticeId"))) continue;
                    if (r.endsWith("updateNoticeFlag")) n.put("readFlag", "0");
                    return ok("title", n.get("title"), "time", n.get("time"), "content", n.get("content"), "readFlag", n.get("readFlag"));
                }
                return fail("消息不存在");
            case "basNoticeRecord/deleteNoticeDetail": {
                List<String> ids = Arrays.asList(String.valueOf(b.getString("noticeIdS")).split(","));
                int n = u.getJSONArray("notices").size();
                u.getJSONArray("notices").removeIf(o -> ids.contains(((JSONObject) o).getString("id")));
                return n == u.getJSONArray("notices").size() ? fail("消息不存在") : ok();
            }
            case "basDriverStyle/getDriverStyle": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : users.values()) if ("0".equals(x.getString("userType"))) l.add(x);
                l.sort(Comparator.comparing((JSONObject x) -> x.getIntValue("point")).reversed());
                JSONArray rows = new JSONArray();
                for (JSONObject x : l) {
                    String ph = x.getString("phone");
                    rows.add(obj("seqNo", rows.size() + 1, "driverName", x.get("userName"), "driverPhone", ph.substring(0, 3) + "****" + ph.substring(7), "point", x.get("point")));
                }
                return page(rows, b, 10);
            }
            case "basFeedBack/saveFeedBack": {
                String c = b.getString("content");
                if (c == null || c.trim().isEmpty()) return fail("请输入反馈内容");
                feedback.add(obj("phone", p, "content", c, "time", now()));
                return ok();
            }
        }
        return null;
    }

    private Object login(JSONObject b) {
        String m = b.getString("mobile"), pw = b.getString("passWord"), city = b.getString("cityName");
        JSONObject u = users.get(m);
        if (u != null && !"0".equals(u.getString("userType"))) return fail("该手机号码已注册为用户");
        // the password once set logs in alone; otherwise the phone's REG code (it stays valid for the re-logins)
        boolean byPassword = u != null && u.getString("password") != null && pw != null && !pw.isEmpty();
        String code = b.getString("verfityNo");
        if (byPassword ? !pw.equals(u.getString("password")) : code == null || !code.equals(codes.get(m + "|REG")))
            return fail(byPassword ? "密码错误" : "验证码错误");
        if (u == null) u = newUser(m);
        if (pw != null && !pw.isEmpty() && u.getString("password") == null) u.put("password", pw);
        if (city != null && !city.isEmpty()) u.put("city", city);
        if (u.getString("sid") == null) {
            u.put("sid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            sessions.put(u.getString("sid"), m);
        }
        return ok("sessionId", u.get("sid"), "userId", u.get("userId"));
    }

    private Object applyDriver(JSONObject b, JSONObject u) {
        JSONObject docs = u.getJSONObject("docs");
        for (String n : new String[]{"1", "2", "3", "4"}) if (!docs.containsKey(n)) return fail("请上传四张证件照片");
        if (b.get("basFileManageIds") instanceof JSONArray)
            for (Object id : b.getJSONArray("basFileManageIds")) if (!files.containsKey(String.valueOf(id))) return fail("证件照片不存在");
        String name = b.getString("driverName"), code = b.getString("vehicleType");
        if (name == null || name.trim().isEmpty() || code == null) return fail("请完善认证信息");
        String vt = code;
        for (Object o : seed.getJSONArray("vehicleTypes")) if (code.equals(((JSONObject) o).getString("vehicleTypeCode"))) vt = ((JSONObject) o).getString("vehicleTypeName");
        u.put("driver", obj("name", name, "vehicleType", vt, "license", b.get("userIdCard"), "driverCer1", b.get("driverCer1"),
                "isLicense", "1", "isLicenseSec", "1", "isVehicle", "1", "isOperation", "1"));
        if (u.getString("userName") == null) u.put("userName", name.trim());
        u.put("driverStatus", "0");
        return ok();
    }

    private String upload(Map<String, String> q, String ct, byte[] in, String cookie) {
        String p = sessions.get(sid(cookie));
        if (p == null || ct == null || !ct.contains("boundary=")) return "1";
        String bd = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        int s = indexOf(in, ("--" + bd).getBytes(StandardCharsets.ISO_8859_1), 0);
        int h = s < 0 ? -1 : indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
        if (h < 0) return "1";
        int e = indexOf(in, ("\r\n--" + bd).getBytes(StandardCharsets.ISO_8859_1), h + 4);
        String id = "FM" + seq++, n = String.valueOf(q.get("fileNatureId"));
        served.put("files/" + id, Arrays.copyOfRange(in, h + 4, e < 0 ? in.length : e));
        files.put(id, obj("id", id, "fileNatureId", n, "phone", p, "tmsOrderId", q.get("tmsOrderId"), "time", now()));
        JSONObject u = users.get(p), o = byOrderId(q.get("tmsOrderId"), p);
        if (n.equals("11")) u.put("head", id);
        else if (n.equals("13") && o != null) o.put("receipt", id);
        else u.getJSONObject("docs").put(n, id);
        return id;
    }

    // ---- state helpers ----

    private JSONObject newUser(String phone) {
        JSONObject u = obj("userId", UUID.randomUUID().toString(), "phone", phone, "userType", "0", "balance", 0.0,
                "point", seed.getJSONObject("newUser").getIntValue("point"), "score", "0", "driverCount", 0, "createDate", now(),
                "docs", obj(), "history", new JSONArray(), "notices", new JSONArray(), "coupons", new JSONArray());
        for (Object o : seed.getJSONArray("notices")) notice(u, ((JSONObject) o).getString("title"), ((JSONObject) o).getString("content"));
        users.put(phone, u);
        return u;
    }

    private void notice(JSONObject u, String title, String content) {
        u.getJSONArray("notices").add(0, obj("id", "N" + seq++, "title", title, "content", content, "time", now(), "readFlag", "1"));
    }

    private void money(JSONObject u, String optName, double amount, String remarks) {
        double bal = round(u.getDoubleValue("balance") + ("收入".equals(optName) ? amount : -amount));
        u.put("balance", bal);
        u.getJSONArray("history").add(0, obj("id", "H" + seq++, "optName", optName, "amount", round(amount), "balance", bal, "remarks", remarks, "time", now()));
    }

    private boolean code(String phone, String type, String given) {
        boolean ok = given != null && given.equals(codes.get(phone + "|" + type));
        if (ok) codes.remove(phone + "|" + type); // single use
        return ok;
    }

    private void put(JSONObject o) {
        o.fluentPut("status", o.containsKey("appointTo") ? "APPOINT" : "OPEN").fluentPut("grabbers", new JSONArray());
        orders.put(o.getString("attemperId"), o);
    }

    private void take(JSONObject o, String phone) {
        o.fluentPut("status", "TAKEN").fluentPut("driver", phone).fluentPut("seqNo", 1).fluentPut("taskStatus", "ACCEPT")
                .fluentPut("paymentStatus", "0").fluentPut("takeDate", now()).fluentPut("tracks", new JSONArray());
    }

    /** Records the entry of the current step and moves seqNo on by one. */
    private void track(JSONObject o, String phone) {
        int s = o.getIntValue("seqNo");
        String t = now();
        o.getJSONArray("tracks").add(obj("tmsAttemperTrackId", "TR" + seq++, "tmsAttemperId", o.get("attemperId"), "tmsOrderId", o.get("tmsOrderId"),
                "orderNo", o.get("orderNo"), "seqNo", s, "status", STEP[s], "operateUser", phone, "actCompleteDate", t, "createdDtmLoc", t));
        o.fluentPut("seqNo", s + 1).fluentPut("taskStatus", "TRANSIT");
    }

    private JSONObject byOrderId(String tmsOrderId, String phone) {
        for (JSONObject o : orders.values()) if (o.getString("tmsOrderId").equals(tmsOrderId) && phone.equals(o.getString("driver"))) return o;
        return null;
    }

    // ---- reply shapes ----

    private Object pushOrders(JSONObject b, JSONObject u) {
        String by = String.valueOf(b.getString("orderByName"));
        double[] me = u.containsKey("position") ? lngLat(u.getString("position")) : null;
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : orders.values()) if ("OPEN".equals(o.getString("status"))) l.add(o);
        Function<JSONObject, Comparable> key = o -> {
            JSONObject s = o.getJSONObject("shipper");
            switch (by) {
                case "CAR_FRT": return o.getDouble("carFrt");
                case "KILOMETRE": return o.getDouble("kilometre");
                case "ORI_SITE": // start nearest to the driver's last position first (the app sends DESC)
                    if (me == null) return s.getString("area");
                    double[] x = lngLat(s.getString("coor"));
                    return -((x[0] - me[0]) * (x[0] - me[0]) + (x[1] - me[1]) * (x[1] - me[1]));
                default: return o.getString("createDate");
            }
        };
        @SuppressWarnings("unchecked") Comparator<JSONObject> c = (x, y) -> key.apply(x).compareTo(key.apply(y));
        l.sort("ASC".equals(b.getString("sort")) ? c : c.reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject o : l) {
            JSONObject s = o.getJSONObject("shipper"), e = last(o);
            rows.add(obj("attemperId", o.get("attemperId"), "pushId", o.get("attemperId"), "attemperNo", o.get("attemperNo"), "orderNo", o.get("orderNo"),
                    "coor", s.get("coor"), "carFrt", o.get("carFrt"), "kilometre", o.get("kilometre"), "isReceiptLine", o.get("isReceiptLine"),
                    "isPaperReturn", o.get("isPaperReturn"), "polName", s.get("addr"), "polArea", s.get("area"), "podName", e.get("addr"),
                    "podArea", e.get("area"), "createDate", o.get("createDate"), "canGrab", true, "appointType", "0", "confirmDriver", ""));
        }
        return page(rows, b, 50);
    }

    /** ZhiPaiOrderBean: consignee1 is the destination, consignee2..5 the stops on the way. */
    private JSONObject appointed(JSONObject o) {
        JSONObject s = o.getJSONObject("shipper");
        JSONArray cs = o.getJSONArray("consignees");
        JSONObject r = ok("tmsAttemperId", o.get("attemperId"), "attemperNo", o.get("attemperNo"), "orderNo", o.get("orderNo"),
                "attemperStatus", "APPOINT", "kilometre", o.get("kilometre"), "carFrt", o.getString("carFrt"), "isReceiptLine", o.get("isReceiptLine"),
                "cargoRemark", o.get("cargoRemarks"), "driverSingleTime", s.get("date"), "shipperName", s.get("name"), "shipperAddr", s.get("addr"),
                "shipperArea", s.get("area"), "shipperMobile", s.get("phone"), "consigneeNum", cs.size());
        for (int i = 1; i <= 5; i++) {
            JSONObject c = i == 1 ? last(o) : i <= cs.size() ? cs.getJSONObject(i - 2) : obj();
            r.fluentPut("consignee" + i + "Name", str(c.get("name"))).fluentPut("consignee" + i + "Addr", str(c.get("addr")))
                    .fluentPut("consignee" + i + "Area", str(c.get("area"))).fluentPut("consignee" + i + "Mobile", str(c.get("phone")));
        }
        return r;
    }

    private JSONObject taskRow(JSONObject o) {
        JSONObject s = o.getJSONObject("shipper"), e = last(o);
        String st = o.getString("taskStatus"), date = o.containsKey("finishDate") ? o.getString("finishDate") : o.getString("takeDate");
        return obj("attemperId", o.get("attemperId"), "attemperNo", o.get("attemperNo"), "orderNo", o.get("orderNo"), "carFrt", o.getString("carFrt"),
                "date", date, "month", date.substring(0, 7), "createDate", o.get("createDate"), "polName", s.get("addr"), "polArea", s.get("area"),
                "podName", e.get("addr"), "podArea", e.get("area"), "vehicleType", o.get("vehicleType"), "kiloMetre", o.get("kilometre"),
                "status", st, "statusName", "COMPLETE".equals(st) ? "已完成" : "SUSPEND".equals(st) ? "已中止" : STATE[o.getIntValue("seqNo")],
                "isReceiptLine", o.get("isReceiptLine"), "isPaperReturn", o.get("isPaperReturn"), "paymentStatus", o.get("paymentStatus"));
    }

    /** AttempForTaskBean: the unnumbered consignee is the destination, consignee2..5 the stops on the way. */
    private JSONObject task(JSONObject o) {
        JSONObject s = o.getJSONObject("shipper"), e = last(o);
        JSONArray cs = o.getJSONArray("consignees");
        JSONObject r = ok("tmsAttemperId", o.get("attemperId"), "attemperNo", o.get("attemperNo"), "orderNo", o.get("orderNo"),
                "tmsOrderId", o.get("tmsOrderId"), "seqNo", o.get("seqNo"), "carFrt", o.getIntValue("carFrt"), "shipperName", s.get("name"),
                "shipperPhone", s.get("phone"), "shipperDate", s.get("date"), "shipper1Coor", s.get("coor"), "startAddr", s.get("addr"),
                "startArea", s.get("area"), "endAddr", e.get("addr"), "endArea", e.get("area"), "consigneeNum", cs.size(), "currentConsigneeNum", 1,
                "uncompleteOrderNum", "COMPLETE".equals(o.getString("taskStatus")) ? 0 : 1, "cargoPackages", str(o.get("cargoPackages")),
                "cargoRemarks", o.get("cargoRemarks"), "isReceiptLine", o.get("isReceiptLine"), "isPaperReturn", o.get("isPaperReturn"),
                "isUpLonePic", o.containsKey("receipt"));
        consignee(r, "consignee", e);
        for (int i = 0; i < cs.size() - 1 && i < 4; i++) consignee(r, "consignee" + (i + 2), cs.getJSONObject(i));
        return r;
    }

    private static void consignee(JSONObject r, String k, JSONObject c) {
        r.fluentPut(k + "Name", c.get("name")).fluentPut(k + "Phone", c.get("phone")).fluentPut(k + "Addr", c.get("addr")).fluentPut(k + "Area", c.get("area"))
                .fluentPut(k + "Coor", c.get("coor")).fluentPut(k + "Date", c.get("date")).fluentPut(k + "Packages", c.getIntValue("packages"));
    }

    private JSONArray charges(String city) {
        String c = city == null ? "" : city.endsWith("市") ? city : city + "市";
        JSONArray a = new JSONArray();
        for (Object o : seed.getJSONArray("vehicleTypes")) {
            JSONObject v = copy((JSONObject) o);
            JSONArray ch = v.getJSONObject("charges").getJSONArray(c);
            if (ch == null) continue;
            v.remove("charges");
            a.add(v.fluentPut("city", c).fluentPut("status", "1").fluentPut("minFrtValue", ch.get(0)).fluentPut("minMeasurement", ch.get(1)).fluentPut("rateValue", ch.get(2)));
        }
        return a;
    }

    private String cityCode(String city) {
        for (Object o : seed.getJSONArray("cities")) {
            String d = ((JSONObject) o).getString("displayValue");
            if (city != null && (d.equals(city) || d.equals(city + "市"))) return ((JSONObject) o).getString("codeValue");
        }
        return null;
    }

    private static JSONObject card(JSONObject b, String id) {
        return obj("crmBankCardId", id, "cardNo", b.get("bankNo"), "bankName", b.get("bankName"), "bankAddress", b.get("bankAddress"), "bankLogo", b.get("bankLogo"));
    }

    private static JSONObject last(JSONObject o) {
        JSONArray cs = o.getJSONArray("consignees");
        return cs.getJSONObject(cs.size() - 1);
    }

    private static JSONObject page(List<?> all, JSONObject b, int defSize) {
        int size = num(b.getString("pageSize"), defSize), pg = num(b.getString("page"), 1), n = all.size();
        return ok("totalRecord", n, "totalPage", (n + size - 1) / size,
                "dataList", new JSONArray(new ArrayList<Object>(all.subList(Math.min(n, (pg - 1) * size), Math.min(n, pg * size)))));
    }

    // ---- small utilities ----

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(Object... kv) {
        return obj("success", true).fluentPutAll(obj(kv));
    }

    private static JSONObject fail(String msg) {
        return obj("success", false, "errorMessage", msg, "msg", msg);
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static int num(String s, int def) {
        try {
            int n = Integer.parseInt(s.trim());
            return n > 0 ? n : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double[] lngLat(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    /** The session id in "JSESSIONID=<id>; ..." (a '%' before it is dropped) or the bare id. */
    private static String sid(String c) {
        if (c == null) return null;
        int i = c.indexOf("JSESSIONID=");
        if (i >= 0) c = c.substring(i + 11);
        return c.split(";")[0].replace("%", "").trim();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}

/*
 * Stands in for the app's backend platform (the server at VolleyRequestUtil.URLS), which can't be
 * had: a small working replacement that keeps its state in memory and answers every API method the
 * app calls. Its SMS outbox stands in for the SMS gateway: each message is printed and kept for tests.
 * One more method, outside the app's API, stands in for the trackers' own link: POST {base}tracker/report.
 * Plain HTTP/1.1 on a JDK ServerSocket, one request per connection (the JDK's HttpServer would send the
 * header as "Set-cookie", which the app's case-sensitive "Set-Cookie" match cannot find).
 */
package com.lorberia.dingweiqi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * serve reads each connection's request line, headers and body. It sends GET paths to the stored
 * files and POST paths to upload, report or call, then writes back the JSON built by answer, whose
 * code is 11 for success and 10 for failure. The parameters for call arrive as a JSON string in
 * the body's data field. call, upload and report are synchronized on the server, so users,
 * devices, binds, fences, messages and orders change under one lock. GetCode's session id goes
 * back as the JSESSIONID cookie, which register and password reset must return. A device exists
 * from its first report; each report also adds a track point and a monthly byte count, and from
 * the second report on it can raise fence messages.
 */
public class ApiServer {
    static final int OK = 11, FAIL = 10;
    // 每月流量配额（M），新设备的套餐月数
    static final int QUOTA_FLOW = 30, PLAN_MONTHS = 12;
    static final String ISO = "ISO-8859-1";

    private final ServerSocket socket;
    private final SecureRandom random = new SecureRandom();
    /** The SMS gateway's stand-in: every text "sent", as "phone: text". */
    public final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> user id
    private final Map<String, String[]> sessions = new LinkedHashMap<>(); // session -> {phone, code}
    private final Map<String, Dev> devs = new LinkedHashMap<>();
    private final Map<String, JsonObject> binds = new HashMap<>();        // binding requests by id
    private final List<JsonObject> fences = new ArrayList<>(), msgs = new ArrayList<>(),
            orders = new ArrayList<>(), feedbacks = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();            // "img/x.jpg", "apk/x.apk"
    private String version = "0", apkName;
    private int seq = 1000;

    static class User {
        String id, loginname, password, nickname, imgeurl = "";
        final Map<String, String> devices = new LinkedHashMap<>();       // device id -> name
    }

    static class Dev {
        String id, owner, positionmode = "30";
        int state, flowstrategy;                                            // flowstrategy 1: 30 minutes only
        boolean defence;
        JsonObject nature;
        final List<JsonObject> track = new ArrayList<>();
        final Map<String, String> config = new HashMap<>();
        final TreeMap<String, Long> flow = new TreeMap<>();                 // "yyyy-MM" -> bytes
        final Calendar planEnd = Calendar.getInstance();
    }

    private ApiServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread c = new Thread(() -> serve(s));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    // a failed accept: the loop takes the next connection
                }
            }
        }, "ApiServer");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The base the app takes as its API address (system property dingweiqi.api). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The newest app version the server offers, and its APK (served at {base}apk/). */
    public synchronized void setApk(String version, byte[] apk) {
        this.version = version;
        apkName = "dingweiqi-" + version + ".apk";
        files.put("apk/" + apkName, apk);
    }

    /** The code of the latest SMS sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        String code = null;
        for (String[] s : sessions.values()) {
            if (s[0].equals(phone)) code = s[1];
        }
        return code;
    }

    /** The feedback received (the platform's own view of it): userid, subject, content, createtime. */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** usage: ApiServer [port [version apk-file]] */
    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 2) server.setApk(args[1], Files.readAllBytes(Paths.get(args[2])));
        System.out.println("接口地址 " + server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            String len = headers.get("content-length");
            byte[] body = len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
            String path = line[1].replaceFirst("\\?.*", "");
            String base = "http://" + headers.get("host") + "/api/";
            String cookie = null, type = "application/json; charset=utf-8";
            byte[] out;
            int status = 200;
            if (!path.startsWith("/api/")) {
                status = 404;
                out = new byte[0];
            } else if ("GET".equals(line[0])) {
                synchronized (this) {
                    out = files.get(path.substring(5));
                }
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                String method = path.substring(5);
                JsonObject answer;
                if (method.equals("user/uploadImg")) {
                    answer = upload(headers.get("content-type"), body, base);
                } else if (method.equals("tracker/report")) {
                    answer = report(new String(body, StandardCharsets.UTF_8));
                } else {
                    JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject p = req.has("data") ? JsonParser.parseString(req.get("data").getAsString()).getAsJsonObject() : new JsonObject();
                    String token = str(req, "token");
                    String[] session = new String[1];
                    String sid = null;
                    for (String c : headers.getOrDefault("cookie", "").split(";")) {
                        if (c.trim().startsWith("JSESSIONID=")) sid = c.trim().substring(11);
                    }
                    answer = call(method, p, token, sid, session, base);
                    if (session[0] != null) cookie = "JSESSIONID=" + session[0] + "; Path=/";
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = sock.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + (cookie == null ? "" : "\r\nSet-Cookie: " + cookie)
                    + "\r\nConnection: close\r\n\r\n").getBytes(ISO));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) throw new IOException("connection closed");
            if (c != '\r') b.write(c);
        }
        return b.toString(ISO);
    }

    // ---------------------------------------------------------------- API

    private synchronized JsonObject call(String method, JsonObject p, String token, String sid, String[] session, String base) {
        User user = users.get(str(p, "userid") != null ? str(p, "userid") : str(p, "user_id"));
        Dev dev = devs.get(str(p, "deviceid"));
        switch (method) {
            // ---- user
            case "user/GetCode": {
                String phone = str(p, "phone"), code = String.format("%06d", random.nextInt(1000000));
                session[0] = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                sessions.put(session[0], new String[]{phone, code});
                sms(phone, "您的验证码是" + code + "，请勿泄露给他人。");
                return answer(OK, "验证码已发送", null);
            }
            case "user/userRegister":
            case "user/ResetPassWord": {
                String[] s = sid == null ? null : sessions.get(sid);
                String name = str(p, "loginname");
                if (s == null || !s[0].equals(name) || !s[1].equals(str(p, "valicode")))
                    return answer(FAIL, "验证码错误", null);
                User u = byName(name);
                if (method.endsWith("Register")) {
                    if (u != null) return answer(FAIL, "该手机号已注册", null);
                    u = new User();
                    u.id = next();
                    u.loginname = name;
                    u.nickname = name;
                    users.put(u.id, u);
                } else if (u == null) {
                    return answer(FAIL, "该手机号未注册", null);
                }
                u.password = str(p, "password");
                sessions.remove(sid);
                return answer(OK, method.endsWith("Register") ? "注册成功" : "密码已重置", null);
            }
            case "user/userLogin": {
                User u = byName(str(p, "loginname"));
                if (u == null || !u.password.equals(str(p, "password")))
                    return answer(FAIL, "用户名或密码错误", null);
                String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                tokens.put(t, u.id);
                JsonObject d = new JsonObject();
                d.addProperty("id", u.id);
                d.addProperty("token", t);
                return answer(OK, "登录成功", d);
            }
            case "user/getUserInfo": {
                User u = users.get(str(p, "id"));
                if (u == null) return answer(FAIL, "用户不存在", null);
                JsonObject d = new JsonObject();
                d.addProperty("nickname", u.nickname);
                d.addProperty("imgeurl", u.imgeurl);
                return answer(OK, "成功", d);
            }
            case "user/editorUserInfo": {
                User u = users.get(str(p, "id"));
                if (u == null) return answer(FAIL, "用户不存在", null);
                if (p.has("nickname")) u.nickname = str(p, "nickname");
                if (p.has("password")) u.password = str(p, "password");
                return answer(OK, "修改成功", null);
            }
            // ---- devices
            case "devices/GetBindDevice": {
                if (user == null) return answer(FAIL, "用户不存在", null);
                JsonArray list = new JsonArray();
                for (String id : user.devices.keySet()) list.add(device(devs.get(id), user));
                return answer(OK, "成功", list);
            }
            case "devices/GetDevice":
                if (dev == null) return answer(FAIL, "设备不存在", null);
                return answer(OK, "成功", device(dev, users.get(tokens.get(token))));
            case "devices/SetDev":
                if (user == null || !user.devices.containsKey(str(p, "deviceid"))) return answer(FAIL, "设备未绑定", null);
                user.devices.put(dev.id, str(p, "devicename"));
                return answer(OK, "修改成功", null);
            case "devices/SetDevState":
            case "devices/Setdefence":
            case "devices/SetLocationMode":
            case "devices/SetEOswhich":
                if (dev == null) return answer(FAIL, "设备不存在", null);
                if (method.endsWith("State")) {
                    dev.state = num(p, "stat");
                    return answer(OK, "激活成功", null);
                } else if (method.endsWith("defence")) {
                    dev.defence = num(p, "stat") == 1;
                    dev.nature.addProperty("isdefence", dev.defence);
                    return answer(OK, dev.defence ? "已设防" : "已撤防", null);
                } else if (method.endsWith("Mode")) {
                    dev.positionmode = str(p, "mode");
                } else {
                    dev.config.put("e_o_swhich", str(p, "status"));
                }
                return answer(OK, "设置成功", null);
            case "devices/GetConfig_single": {
                if (dev == null) return answer(FAIL, "设备不存在", null);
                JsonObject d = new JsonObject();
                d.addProperty("data", dev.config.get(str(p, "alias")));
                return answer(OK, "成功", d);
            }
            case "devices/BindDevice": {
                if (user == null) return answer(FAIL, "用户不存在", null);
                if (dev == null) return answer(FAIL, "设备不存在或从未上线", null);
                if (user.devices.containsKey(dev.id)) return answer(FAIL, "您已绑定该设备", null);
                if (dev.owner == null) {
                    dev.owner = user.id;
                    user.devices.put(dev.id, dev.id);
                    return answer(OK, "绑定成功", null);
                }
                JsonObject b = new JsonObject();
                b.addProperty("id", next());
                b.addProperty("states", 0);
                b.addProperty("userid", user.id);
                b.addProperty("deviceid", dev.id);
                binds.put(b.get("id").getAsString(), b);
                message(dev.owner, 13, "绑定请求", "用户" + user.loginname + "请求绑定设备" + dev.id + "，请处理。", b.get("id").getAsString());
                return answer(OK, "已向设备管理员发送绑定请求，请等待同意", null);
            }
            case "devices/GetBind_UserById": {
                JsonObject b = binds.get(str(p, "id"));
                if (b == null || num(b, "states") == 1 && !users.get(str(b, "userid")).devices.containsKey(str(b, "deviceid")))
                    return answer(OK, "该绑定已失效", null);
                return answer(OK, "成功", pick(b, "id", "states"));
            }
            case "devices/Bind_user_edit": {
                JsonObject b = binds.get(str(p, "id"));
                if (b == null) return answer(FAIL, "绑定请求不存在", null);
                int states = num(p, "states");
                b.addProperty("states", states);
                if (states == 1) users.get(str(b, "userid")).devices.putIfAbsent(str(b, "deviceid"), str(b, "deviceid"));
                return answer(OK, states == 1 ? "已同意" : "已拒绝", pick(b, "id", "states"));
            }
            case "devices/UnBindDevice":
                if (user == null || dev == null || user.devices.remove(dev.id) == null) return answer(FAIL, "设备未绑定", null);
                if (user.id.equals(dev.owner)) {
                    dev.owner = null;
                    for (User u : users.values()) {
                        if (dev.owner == null && u.devices.containsKey(dev.id)) dev.owner = u.id;
                    }
                }
                return answer(OK, "解绑成功", null);
            case "devices/GetLocation": {
                if (dev == null) return answer(FAIL, "设备不存在", null);
                long from = time(str(p, "stat_time")), to = time(str(p, "end_time"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject l : dev.track) {
                    long t = time(str(l, "gpstime"));
                    if (t >= from && t <= to) found.add(l);
                }
                found.sort(Comparator.comparingLong(l -> time(str(l, "gpstime"))));
                JsonArray list = new JsonArray();
                for (JsonObject l : found) list.add(l);
                return answer(OK, found.isEmpty() ? "当天没有轨迹" : "成功", list);
            }
            // ---- geofence
            case "geofence/getListByUserid": {
                JsonArray list = new JsonArray();
                for (JsonObject f : fences) {
                    if (f.get("userid").getAsString().equals(str(p, "userid")))
                        list.add(pick(f, "id", "titl", "createtime", "stat", "gdata", "radius", "strategy"));
                }
                return answer(OK, "成功", list);
            }
            case "geofence/addInfo": {
                JsonObject f = p.deepCopy();
                f.addProperty("id", next());
                f.addProperty("createtime", format(new Date()));
                fences.add(f);
                return answer(OK, "添加成功", null);
            }
            case "geofence/updateInfo":
            case "geofence/delById": {
                JsonObject f = byId(fences, str(p, "id"));
                if (f == null) return answer(FAIL, "围栏不存在", null);
                if (method.endsWith("delById")) {
                    fences.remove(f);
                    return answer(OK, "删除成功", null);
                }
                for (Map.Entry<String, JsonElement> e : p.entrySet()) f.add(e.getKey(), e.getValue());
                return answer(OK, "修改成功", null);
            }
            // ---- message
            case "message/getpage": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject m : msgs) {
                    if (str(m, "userid").equals(str(p, "userid"))) mine.add(0, m);
                }
                int size = num(p, "page_size"), from = (num(p, "page_index") - 1) * size;
                JsonArray rows = new JsonArray();
                for (JsonObject m : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) rows.add(m);
                JsonObject d = new JsonObject();
                d.add("rows", rows);
                return answer(OK, "成功", d);
            }
            case "message/changeread":
            case "message/clearone": {
                JsonObject m = byId(msgs, str(p, "id"));
                if (m == null) return answer(FAIL, "消息不存在", null);
                if (method.endsWith("clearone")) msgs.remove(m);
                else m.addProperty("isread", true);
                return answer(OK, method.endsWith("clearone") ? "删除成功" : "成功", null);
            }
            case "message/clearall":
                msgs.removeIf(m -> str(m, "userid").equals(str(p, "userid")));
                return answer(OK, "已清空", null);
            // ---- apphome
            case "apphome/appversion": {
                if (apkName == null || compare(version, str(p, "version")) <= 0) return answer(FAIL, "已是最新版本", null);
                JsonObject d = new JsonObject();
                d.addProperty("url", base + "apk/" + apkName);
                return answer(OK, "发现新版本" + version, d);
            }
            case "apphome/addfeedback": {
                JsonObject f = p.deepCopy();
                f.addProperty("createtime", format(new Date()));
                feedbacks.add(f);
                return answer(OK, "提交成功，感谢您的反馈", null);
            }
            case "apphome/getInitPayParams": {
                if (user == null || dev == null) return answer(FAIL, "参数错误", null);
                JsonObject o = new JsonObject();
                o.addProperty("userid", user.id);
                o.addProperty("subject", "流量充值");
                o.addProperty("omuney", num(p, "money"));
                o.addProperty("remarks", "设备" + dev.id + "充值" + num(p, "money") + "元");
                o.addProperty("paytype", "支付宝");
                o.addProperty("seller_name", "定位服务平台");
                o.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next());
                o.addProperty("createtime", format(new Date()));
                o.addProperty("paytime", "");
                o.addProperty("trade_status", "WAIT_BUYER_PAY");
                orders.add(o);
                return answer(OK, "成功", new JsonPrimitive("out_trade_no=\"" + str(o, "out_trade_no")
                        + "\"&subject=\"" + str(o, "subject") + "\"&body=\"" + str(o, "remarks")
                        + "\"&total_fee=\"" + num(p, "money") + "\""));
            }
            case "apphome/getOderList": {
                JsonArray list = new JsonArray();
                for (JsonObject o : orders) {
                    if (str(o, "userid").equals(str(p, "user_id")))
                        list.add(pick(o, "subject", "omuney", "remarks", "paytype", "seller_name", "out_trade_no", "createtime", "paytime", "trade_status"));
                }
                return answer(OK, "成功", list);
            }
            case "apphome/getFlow_data": {
                if (dev == null) return answer(FAIL, "设备不存在", null);
                double used = mb(dev.flow.getOrDefault(new SimpleDateFormat("yyyy-MM").format(new Date()), 0L));
                Calendar now = Calendar.getInstance();
                int term = (dev.planEnd.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + dev.planEnd.get(Calendar.MONTH) - now.get(Calendar.MONTH);
                JsonObject d = new JsonObject();
                d.addProperty("term", Math.max(term, 0));
                d.addProperty("use_flow", used);
                d.addProperty("last_flow", Math.max(Math.round((QUOTA_FLOW - used) * 10000) / 10000.0, 0));
                d.addProperty("quota_flow", QUOTA_FLOW);
                return answer(OK, "成功", d);
            }
            case "apphome/getPhone_bill": {
                if (user == null) return answer(FAIL, "用户不存在", null);
                JsonArray list = new JsonArray();
                for (String id : user.devices.keySet()) {
                    for (Map.Entry<String, Long> m : devs.get(id).flow.descendingMap().entrySet()) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(parse(m.getKey() + "-01 00:00:00"));
                        JsonObject b = new JsonObject();
                        b.addProperty("bill_period", m.getKey());
                        b.addProperty("deviceid", id);
                        b.addProperty("start_time", format(c.getTime()));
                        c.add(Calendar.MONTH, 1);
                        c.add(Calendar.SECOND, -1);
                        b.addProperty("end_time", format(c.getTime()));
                        b.addProperty("quota_flow", QUOTA_FLOW);
                        b.addProperty("use_flow", mb(m.getValue()));
                        list.add(b);
                    }
                }
                return answer(OK, "成功", list);
            }
            default:
                return answer(FAIL, "未知接口 " + method, null);
        }
    }

    /** The avatar upload: multipart form with fields id, token and the file part "file". */
    private synchronized JsonObject upload(String contentType, byte[] body, String base) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, String> fields = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String name = part.substring(0, i).replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            fields.put(name, part.substring(i + 4, part.length() - 2));   // less the CRLF before the next boundary
        }
        User u = users.get(fields.get("id"));
        if (u == null || !u.id.equals(tokens.get(fields.get("token"))) || fields.get("file") == null)
            return answer(FAIL, "上传失败", null);
        String name = "u" + u.id + "-" + next() + ".jpg";
        files.put("img/" + name, fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
        u.imgeurl = base + "img/" + name;
        return answer(OK, "上传成功", null);
    }

    /**
     * A tracker's report, plain JSON: {deviceid, lat, lng, time "yyyy-MM-dd HH:mm:ss", battery, voltage,
     * speed, temperature, mileage, signal, location_type (0 LBS, 1 WIFI, 2 GPS), online, battery_count, last_mileage, flowstrategy}; answers the device's
     * report interval in minutes as data.positionmode.
     */
    public synchronized JsonObject report(String json) {
        JsonObject r = JsonParser.parseString(json).getAsJsonObject();
        String id = str(r, "deviceid");
        Dev dev = devs.get(id);
        if (dev == null) {
            dev = new Dev();
            dev.id = id;
            dev.config.put("e_o_swhich", "0");
            dev.planEnd.add(Calendar.MONTH, PLAN_MONTHS);
            devs.put(id, dev);
        }
        if (r.has("flowstrategy")) dev.flowstrategy = num(r, "flowstrategy");
        double lat = dbl(r, "lat"), lng = dbl(r, "lng");
        String time = format(r.has("time") ? new Date(time(str(r, "time"))) : new Date());
        JsonObject n = new JsonObject();
        n.addProperty("deviceid", id);
        for (String k : new String[]{"battery", "voltage", "speed", "temperature", "mileage", "location_type", "signal", "battery_count", "last_mileage"}) {
            n.add(k.equals("signal") ? "gms_signal" : k, r.has(k) ? r.get(k) : new JsonPrimitive(0));
        }
        n.addProperty("gps_state", dbl(r, "location_type") == 2 ? 1 : 0);
        n.addProperty("motion_state", dbl(r, "speed") > 0);
        for (String k : new String[]{"", "b", "g"}) {      // the tracker reports map coordinates: all systems alike
            n.addProperty(k + "lat", lat);
            n.addProperty(k + "lng", lng);
        }
        n.addProperty("gpstime", time);
        n.addProperty("lastonlinetime", time);
        n.addProperty("isonline", !r.has("online") || r.get("online").getAsBoolean());
        n.addProperty("isdefence", dev.defence);
        JsonObject prev = dev.nature;
        dev.nature = n;
        dev.track.add(pick(n, "glat", "glng", "gpstime", "location_type"));
        dev.flow.merge(new SimpleDateFormat("yyyy-MM").format(new Date()), (long) json.getBytes(StandardCharsets.UTF_8).length, Long::sum);
        if (prev != null) {
            for (User u : users.values()) {
                if (!u.devices.containsKey(id)) continue;
                for (JsonObject f : fences) {
                    if (!str(f, "userid").equals(u.id) || num(f, "stat") != 1) continue;
                    String[] c = str(f, "gdata").split(",");
                    double radius = dbl(f, "radius"), clat = Double.parseDouble(c[1]), clng = Double.parseDouble(c[0]);
                    boolean was = distance(dbl(prev, "glat"), dbl(prev, "glng"), clat, clng) <= radius;
                    boolean in = distance(lat, lng, clat, clng) <= radius;
                    int strategy = num(f, "strategy");
                    if (was != in && (strategy == 2 || (strategy == 0) == in)) {
                        message(u.id, 1, "围栏报警", "设备" + u.devices.get(id) + "于" + time + (in ? "进入" : "离开")
                                + "围栏“" + str(f, "titl") + "”", "");
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("positionmode", dev.positionmode);
        return answer(OK, "成功", d);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject device(Dev dev, User user) {
        JsonObject d = new JsonObject();
        d.addProperty("name", user != null && user.devices.containsKey(dev.id) ? user.devices.get(dev.id) : dev.id);
        d.addProperty("state", dev.state);
        d.add("time_nature", dev.nature);
        d.addProperty("flowstrategy", dev.flowstrategy);
        d.addProperty("positionmode", dev.positionmode);
        d.addProperty("icon", "");
        return d;
    }

    private void message(String userid, int type, String title, String text, String extras) {
        JsonObject m = new JsonObject();
        m.addProperty("id", next());
        m.addProperty("userid", userid);
        m.addProperty("titl", title);
        m.addProperty("context", text);
        m.addProperty("extrasdata", extras);
        m.addProperty("msgtype", type);
        m.addProperty("msgtypename", type == 13 ? "绑定请求" : "围栏报警");
        m.addProperty("createtime", format(new Date()));
        m.addProperty("isread", false);
        msgs.add(m);
    }

    private void sms(String phone, String text) {
        outbox.add(phone + ": " + text);
        System.out.println("[短信] " + phone + ": " + text);
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.loginname.equals(name)) return u;
        }
        return null;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("msg", msg);
        if (data != null) a.add("data", data);
        return a;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) p.add(k, o.get(k));
        return p;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static double dbl(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    /** A number, or a boolean as 1/0 (Setdefence sends true/false). */
    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null ? 0 : e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : (int) e.getAsDouble();
    }

    /** Bytes as M, to four decimals. */
    private static double mb(long bytes) {
        return Math.round(bytes / 104.8576) / 10000.0;
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** Lenient: the track query sends unpadded dates such as 2026-1-5 08:00:00. */
    private static Date parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException(s);
        }
    }

    private static long time(String s) {
        return parse(s).getTime();
    }

    /** Dotted version names, part by part: 1.10 > 1.9. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** Haversine distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}

/*
 * A stand-in for the park maker's servers, written from the app's own calls (shared/notes/api.md).
 * One server answers for all three hosts the app talks to: api-host.example (api/...),
 * www.app.example (card holders' photos) and app.example (the PDF documents of approved works
 * applications). It keeps in memory what the app sends (users, entry applications with their
 * visitors and vehicles, card applications, vehicle registrations, works applications, lost cards)
 * and answers from it; what the park's staff enter outside the app comes from seed.json beside
 * this class. Replies use the envelope {"S":"1"|"0","M":"...","D":...}.
 */
package daldania.com.wit.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the seed tables once in the constructor and then serves every path through a single
 * handler on the loopback address. Query fields, and any body not starting with "{", are parsed
 * into one form-field map before routing, which runs under a lock on the instance so handlers can
 * change the lists in place. Card photos and PDFs are built on demand, and a PDF path is served
 * only if some application row names it. Every other path goes through the api switch, and an
 * unmatched path gets a 404 with the failure envelope. Lists are filtered with where and search,
 * then sliced by page and cut to fixed key sets.
 */
public class ParkServer {

    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final String[] NEWS = {"Id", "Title", "Content", "Time"};
    private static final String[] SERVICE = {"Name", "Address", "Contacts", "Phone"};
    private static final String[] CARD = {"Id", "Rfid", "Name", "Phone", "State", "Time"};
    private static final String[] PM = {"Id", "Name", "Pm", "Humidity", "Temperature", "Ct"};
    private static final String[] XY = {"X", "Y"};
    private static final String[] APPLY = {"Applicant", "ObjectName", "Opinion", "Ct", "State",
            "Url_apply", "Url_opinion", "Url_supplementary", "Url_protocol"};
    private static final String[] URLS = {"Url_apply", "Url_opinion", "Url_supplementary", "Url_protocol"};
    private static final String[] PERSON = {"Id", "UserName", "StartDT", "EndDT", "Reason"};
    private static final String[] VISITOR = {"Id", "Plate", "Contacts", "Phone"};
    private static final String[] CARD_RECORD = {"Id", "ApplyDT", "ApplyNum", "ApplyUser", "Contacts",
            "MakeAppointmeni", "Phone", "Remarks"};
    private static final String[] CAR_RECORD = {"Id", "CarNum", "CarType", "DrivingLicenseNum", "Enterprise", "Verify"};

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final HttpServer server;
    private final String hotNewsId;
    private final List<JSONObject> enterprises, users, news, services, pm, cards, points, applications, carTypes;
    private final List<JSONObject> entries = new ArrayList<>(), visitors = new ArrayList<>();
    private final List<JSONObject> cardApplications = new ArrayList<>(), vehicles = new ArrayList<>();

    private ParkServer(int port) throws IOException {
        String text = new String(readAll(ParkServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        hotNewsId = seed.getString("HotNewsId");
        enterprises = table(seed, "Enterprises");
        users = table(seed, "Users");
        news = table(seed, "News");
        services = table(seed, "Services");
        pm = table(seed, "PM");
        cards = table(seed, "Cards");
        applications = table(seed, "Applications");
        carTypes = table(seed, "CarTypes");
        // RFID tracks: "Day" counts back from today, one point every half hour from 08:00
        points = new ArrayList<>();
        for (JSONObject track : table(seed, "Tracks")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -track.getIntValue("Day"));
            c.set(Calendar.HOUR_OF_DAY, 8);
            c.set(Calendar.MINUTE, 0);
            for (Object o : track.getJSONArray("Points")) {
                JSONArray xy = (JSONArray) o;
                JSONObject point = new JSONObject(true);
                point.put("Card", track.getString("Card"));
                point.put("Day", format("yyyy-MM-dd", c.getTime()));
                point.put("Time", format("yyyy-MM-dd HH:mm", c.getTime()));
                point.put("X", xy.getString(0));
                point.put("Y", xy.getString(1));
                points.add(point);
                c.add(Calendar.MINUTE, 30);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static ParkServer start(int port) {
        try {
            return new ParkServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ParkServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ParkServer on 127.0.0.1:" + s.port());
    }

    // ---- transport ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> p = new HashMap<>();
            form(exchange.getRequestURI().getRawQuery(), p);
            if (!body.trim().startsWith("{")) {
                form(body, p);
            }
            synchronized (this) {
                if (path.equals("/api/MakeCard/GetMakeCardInfoImgById")) {
                    JSONObject card = card(p.get("id"));
                    byte[] png = card == null ? new byte[0] : photo(card.getString("Id"));
                    send(exchange, card == null ? 404 : 200, "image/png", png);
                } else if (path.startsWith("/pdf/")) {
                    boolean named = false;
                    for (JSONObject a : applications) {
                        for (String key : URLS) {
                            named |= path.equals(a.getString(key));
                        }
                    }
                    send(exchange, named ? 200 : 404, "application/pdf", named ? pdf(path.substring(5)) : new byte[0]);
                } else {
                    JSONObject reply = api(path, p, body);
                    send(exchange, reply == null ? 404 : 200, JSON_TYPE,
                            (reply == null ? fail("没有此接口") : reply).toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, JSON_TYPE, fail("服务器错误：" + e).toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- the API ----

    private JSONObject api(String path, Map<String, String> p, String body) {
        switch (path) {
            case "/api/User/AddUserRegister": {
                if (arg(p, "Name").isEmpty()) {
                    return fail("用户名不能为空");
                }
                if (find(users, "Name", arg(p, "Name")) != null) {
                    return fail("用户名已存在");
                }
                JSONObject u = record(users);
                u.put("Name", arg(p, "Name"));
                u.put("Pwd", arg(p, "Pwd"));
                u.put("Contacts", arg(p, "Contacts"));
                u.put("Phone", arg(p, "Phone"));
                u.put("Job", "");
                u.put("ObjectName", "");
                u.put("EnterpriseId", "");
                u.put("Right", "普通用户");
                u.put("RightId", "1");
                return ok(u.getString("Id"));
            }
            case "/api/User/AddBuildingUserInfo": {
                JSONObject u = find(users, "Id", arg(p, "UserId"));
                if (u == null) {
                    return fail("用户不存在");
                }
                // the user joins the enterprise whose name he gives; an unknown name makes a new one
                JSONObject e = find(enterprises, "Name", arg(p, "Building"));
                if (e == null) {
                    e = record(enterprises);
                    e.put("Name", arg(p, "Building"));
                }
                u.put("ObjectName", arg(p, "Name"));
                u.put("Job", arg(p, "Job"));
                u.put("EnterpriseId", e.getString("Id"));
                return ok("");
            }
            case "/api/User/UserLogin": {
                JSONObject u = find(users, "Name", arg(p, "Name"));
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!u.getString("Pwd").equals(arg(p, "Pwd"))) {
                    return fail("密码错误");
                }
                JSONObject d = new JSONObject(true);
                d.put("Building", building(u));
                for (String key : new String[]{"Contacts", "EnterpriseId", "Id", "Job", "Name", "ObjectName", "Phone",
                        "Right", "RightId"}) {
                    d.put(key, u.getString(key));
                }
                return ok(d);
            }
            case "/api/User/UpUserPwd": {
                JSONObject u = find(users, "Id", arg(p, "uId"));
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!u.getString("Pwd").equals(arg(p, "pwd"))) {
                    return fail("原密码错误");
                }
                u.put("Pwd", arg(p, "pwds"));
                return ok("");
            }
            case "/api/User/ForgetPwd": {
                JSONObject u = find(users, "Name", arg(p, "name"));
                if (u == null) {
                    return fail("用户不存在");
                }
                if (!building(u).equals(arg(p, "enterprise"))) {
                    return fail("企业名称与用户不符");
                }
                u.put("Pwd", arg(p, "pwd"));
                return ok("");
            }
            case "/api/IncidentalMotion/GetNewsList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject n : news) {
                    String type = arg(p, "Type");
                    if ((type.isEmpty() || type.equals("-1") || type.equals(n.getString("Type")))
                            && n.getString("Title").contains(arg(p, "search"))) {
                        rows.add(n);
                    }
                }
                return ok(data(page(rows, p, NEWS)));
            }
            case "/api/IncidentalMotion/GetHotNews": {
                JSONObject n = find(news, "Id", hotNewsId);
                return ok(pick(n == null ? news.get(0) : n, NEWS));
            }
            case "/api/IncidentalMotion/AddIncidentalMotion": {
                JSONObject u = find(users, "Id", arg(p, "uId"));
                if (u == null) {
                    return fail("用户不存在");
                }
                JSONObject e = record(entries);
                e.put("UserId", u.getString("Id"));
                e.put("UserName", u.getString("Contacts").isEmpty() ? u.getString("Name") : u.getString("Contacts"));
                e.put("StartDT", arg(p, "startDT"));
                e.put("EndDT", arg(p, "endDT"));
                e.put("Reason", arg(p, "reason"));
                return ok(e.getString("Id"));
            }
            case "/api/IncidentalMotion/AddTPOV": {
                JSONArray rows = JSON.parseObject(body).getJSONArray("data");
                if (rows == null || rows.isEmpty()) {
                    return fail("没有提交人员或车辆");
                }
                for (int i = 0; i < rows.size(); i++) {
                    if (find(entries, "Id", rows.getJSONObject(i).getString("imId")) == null) {
                        return fail("申请不存在");
                    }
                }
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    JSONObject v = record(visitors);
                    v.put("ImId", row.getString("imId"));
                    v.put("Plate", row.getString("plateNumber") == null ? "" : row.getString("plateNumber"));
                    v.put("Contacts", row.getString("contacts"));
                    v.put("Phone", row.getString("phone"));
                }
                return ok("");
            }
            case "/api/IncidentalMotion/GetIMList":
                return ok(data(page(where(entries, "UserId", arg(p, "uId")), p, PERSON)));
            case "/api/IncidentalMotion/GetIMInfo":
                return ok(data(page(where(visitors, "ImId", arg(p, "pid")), p, VISITOR)));
            case "/api/MakeCard/AddMakeCard": {
                JSONObject u = find(users, "Id", arg(p, "ApplyUserId"));
                if (u == null) {
                    return fail("用户不存在");
                }
                JSONObject c = record(cardApplications);
                c.put("ApplyUserId", u.getString("Id"));
                c.put("ApplyUser", u.getString("Name"));
                c.put("ApplyDT", format("yyyy/MM/dd", new Date()));
                for (String key : new String[]{"Contacts", "Phone", "ApplyNum", "MakeAppointmeni", "Remarks"}) {
                    c.put(key, arg(p, key));
                }
                return ok("");
            }
            case "/api/MakeCard/AddVehicleInfo": {
                JSONObject u = find(users, "Id", arg(p, "UId"));
                if (u == null) {
                    return fail("用户不存在");
                }
                JSONObject c = record(vehicles);
                for (String key : new String[]{"UId", "EnterpriseId", "CarNum", "CarType", "DrivingLicenseNum", "Drivers",
                        "Remarks"}) {
                    c.put(key, arg(p, key));
                }
                JSONObject e = find(enterprises, "Id", arg(p, "EnterpriseId"));
                c.put("Enterprise", e == null ? "" : e.getString("Name"));
                c.put("Verify", "待审核");
                return ok("");
            }
            case "/api/MakeCard/GetMakeCardList":
                return ok(data(page(search(where(cardApplications, "ApplyUserId", arg(p, "id")), p, "Contacts", "Phone"), p,
                        CARD_RECORD)));
            case "/api/MakeCard/GetVehicleInfoList": {
                JSONArray rows = page(search(where(vehicles, "EnterpriseId", arg(p, "id")), p, "CarNum"), p, CAR_RECORD);
                // vehicles keep the type's code as sent; the list names it from the car-type table
                for (Object o : rows) {
                    JSONObject type = find(carTypes, "Id", ((JSONObject) o).getString("CarType"));
                    if (type != null) {
                        ((JSONObject) o).put("CarType", type.getString("Name"));
                    }
                }
                return ok(data(rows));
            }
            case "/api/MakeCard/GetMakeCardInfoList":
                return ok(page(search(where(cards, "EnterpriseId", arg(p, "eid")), p, "Rfid", "Name", "Phone"), p, CARD));
            case "/api/MakeCard/BackCard": {
                JSONObject c = find(cards, "Id", arg(p, "id"));
                if (c == null) {
                    return fail("卡不存在");
                }
                c.put("State", "已挂失");
                return ok("");
            }
            case "/api/Service/GetWEGList":
                return ok(page(search(where(services, "Type", arg(p, "type")), p, "Name", "Address"), p, SERVICE));
            case "/api/Apply/AddWEG": {
                JSONObject u = find(users, "Id", arg(p, "U_ID"));
                if (u == null) {
                    return fail("用户不存在");
                }
                JSONObject a = record(applications);
                a.putAll(p);
                a.put("UserId", u.getString("Id"));
                a.put("Type", arg(p, "TYPE"));
                a.put("Applicant", arg(p, "APPLICANT"));
                a.put("ObjectName", arg(p, "OBJECT_NAME"));
                a.put("Opinion", "");
                a.put("Ct", arg(p, "START_TIME").isEmpty() ? format("yyyy-MM-dd", new Date()) : arg(p, "START_TIME"));
                a.put("State", "审核中");
                for (String key : URLS) {
                    a.put(key, "");
                }
                return ok("");
            }
            case "/api/Apply/GetWEGList":
                return ok(page(search(where(where(applications, "UserId", arg(p, "uid")), "Type", arg(p, "type")), p,
                        "Applicant", "ObjectName"), p, APPLY));
            case "/api/PM/GetPMAll": {
                JSONArray rows = new JSONArray();
                for (JSONObject station : pm) {
                    rows.add(pick(station, PM));
                }
                return ok(rows);
            }
            case "/api/RFID/GetRFIDPoint": {
                JSONObject latest = new JSONObject(true);
                latest.put("X", "");
                latest.put("Y", "");
                JSONObject c = card(p.get("Card"));
                for (JSONObject point : c == null ? new ArrayList<JSONObject>() : where(points, "Card", c.getString("Id"))) {
                    if (latest.getString("X").isEmpty() || point.getString("Time").compareTo(latest.getString("Time")) > 0) {
                        latest = point;
                    }
                }
                return ok(pick(latest, XY));
            }
            case "/api/RFID/GetRFIDPointTrajectory": {
                JSONObject c = card(p.get("Card"));
                JSONArray rows = new JSONArray();
                for (JSONObject point : c == null ? new ArrayList<JSONObject>() : where(points, "Card", c.getString("Id"))) {
                    if (arg(p, "Time").isEmpty() || arg(p, "Time").equals(point.getString("Day"))) {
                        rows.add(pick(point, XY));
                    }
                }
                return ok(rows);
            }
            default:
                return null;
        }
    }

    // ---- helpers ----

    /** a card by its Id, its whole Rfid or the last ':'-segment of its Rfid */
    private JSONObject card(String key) {
        for (JSONObject c : cards) {
            String rfid = c.getString("Rfid");
            if (c.getString("Id").equals(key) || rfid.equals(key)
                    || rfid.substring(rfid.lastIndexOf(':') + 1).equals(key)) {
                return c;
            }
        }
        return null;
    }

    private String building(JSONObject user) {
        JSONObject e = find(enterprises, "Id", user.getString("EnterpriseId"));
        return e == null ? "" : e.getString("Name");
    }

    private static String arg(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value;
    }

    private static JSONObject ok(Object d) {
        JSONObject reply = new JSONObject(true);
        reply.put("S", "1");
        reply.put("M", "成功");
        reply.put("D", d);
        return reply;
    }

    private static JSONObject fail(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("S", "0");
        reply.put("M", message);
        reply.put("D", "");
        return reply;
    }

    /** D of the shape {"Data":[...]} */
    private static JSONObject data(JSONArray rows) {
        JSONObject d = new JSONObject(true);
        d.put("Data", rows);
        return d;
    }

    private static List<JSONObject> table(JSONObject seed, String name) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : seed.getJSONArray(name)) {
            rows.add((JSONObject) o);
        }
        return rows;
    }

    /** a new row with the next numeric Id, put first so that lists show the newest first */
    private static JSONObject record(List<JSONObject> table) {
        int max = 0;
        for (JSONObject row : table) {
            max = Math.max(max, Integer.parseInt(row.getString("Id")));
        }
        JSONObject row = new JSONObject(true);
        row.put("Id", String.valueOf(max + 1));
        table.add(0, row);
        return row;
    }

    private static JSONObject find(List<JSONObject> table, String key, String value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JSONObject> where(List<JSONObject> table, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table) {
            if (value != null && value.equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** rows where one of the keys contains the "search" text */
    private static List<JSONObject> search(List<JSONObject> table, Map<String, String> p, String... keys) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table) {
            for (String key : keys) {
                if (row.getString(key) != null && row.getString(key).contains(arg(p, "search"))) {
                    rows.add(row);
                    break;
                }
            }
        }
        return rows;
    }

    /** page pageIndex (from 1) of pageSize rows, each cut to the keys the app reads */
    private static JSONArray page(List<JSONObject> rows, Map<String, String> p, String... keys) {
        int size = number(arg(p, "pageSize"), 10);
        int index = number(arg(p, "pageIndex"), 1);
        JSONArray out = new JSONArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            out.add(pick(rows.get(i), keys));
        }
        return out;
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            out.put(key, row.getString(key) == null ? "" : row.getString(key));
        }
        return out;
    }

    private static int number(String text, int fallback) {
        try {
            int n = Integer.parseInt(text.trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** a small portrait in a colour of its own per card */
    private static byte[] photo(String cardId) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((cardId.hashCode() * 0.13f) % 1f, 0.45f, 0.9f));
        g.fillRect(0, 0, 120, 160);
        g.setColor(Color.WHITE);
        g.fillOval(35, 25, 50, 55);
        g.fillOval(15, 90, 90, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** a valid three-page PDF whose pages name the document */
    private static byte[] pdf(String name) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [4 0 R 6 0 R 8 0 R] /Count 3 >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int page = 1; page <= 3; page++) {
            String text = "BT /F1 24 Tf 72 700 Td (" + name + ") Tj 0 -40 Td (Page " + page + " of 3) Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792]"
                    + " /Resources << /Font << /F1 3 0 R >> >> /Contents " + (3 + 2 * page) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\n")
                .append("startxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

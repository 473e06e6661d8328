/*
 * Stand-in for the servers the app calls, which can't be had here: the platform server that lists
 * the cities (GlobalConsts.CHINA_OLD_IP) and each city's ticket and platform servers (CITY_IP,
 * CITY_PLAT_URL). One small HTTP server on 127.0.0.1 answers all three; the city list it serves
 * points each city's two domains back at itself. Its state lives in memory, seeded from seed.json.
 *
 * Start it alone with: mvn -q test-compile exec:java -Dexec.mainClass=backend.BackendServer
 * -Dexec.classpathScope=test
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {
    private final HttpServer server;
    private final String base;
    /** The seeded state: cities, users, orders, activities, shows, tickets and version. */
    public final JsonObject data;
    /** The platform's search cache, per keyword, dropped by cleansearchActivityredis. */
    private final Map<String, JsonArray> searchCache = new HashMap<>();

    public BackendServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in at " + new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                in.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/json")) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            body.entrySet().forEach(e -> in.put(e.getKey(), e.getValue().getAsString()));
        }
        JsonObject answer = answer(exchange.getRequestURI().getPath(), in);
        byte[] out = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> in) {
        switch (path) {
            case "/cityDomain/getcityDomains.do": {
                JsonArray cities = new JsonArray();
                for (JsonElement city : data.getAsJsonArray("cities")) {
                    JsonObject c = city.getAsJsonObject().deepCopy();
                    c.addProperty("cityDomain", base);
                    c.addProperty("cityPlatformDomain", base);
                    cities.add(c);
                }
                return reply("status", "1", cities);
            }
            case "/user/crmloginCheckSysUser.do": {
                JsonObject user = find("users", u -> s(u, "userAccount").equals(in.get("userAccount")));
                if (user == null || !s(user, "userPassword").equals(in.get("userPassword"))) {
                    return msg("0", "用户名或密码错误");
                }
                return "2".equals(s(user, "userstate")) ? msg("0", "该账号已被删除") : reply("state", "1", user);
            }
            case "/user/crmuserstate.do": {
                JsonObject user = find("users", u -> s(u, "userId").equals(in.get("userid")));
                if (user == null) {
                    return reply("status", "0", null);
                }
                JsonObject state = new JsonObject();
                state.addProperty("userstate", s(user, "userstate"));
                state.addProperty("userpassword", s(user, "userPassword"));
                state.addProperty("authority", s(user, "authority"));
                return reply("status", "1", state);
            }
            case "/user/crmusers.do": {
                JsonArray staff = filter("users", u -> s(u, "puserId").equals(in.get("userid")) && !"2".equals(s(u, "userstate")));
                int rows = Integer.parseInt(in.get("rows")), from = (Integer.parseInt(in.get("page")) - 1) * rows;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + rows, staff.size()); i++) {
                    page.add(staff.get(i));
                }
                return reply("status", "1", page);
            }
            case "/user/crmuserinfo.do": {
                JsonObject user = find("users", u -> s(u, "userId").equals(in.get("userId")));
                return user == null ? reply("status", "0", null) : reply("status", "1", user);
            }
            case "/user/crmadduser.do":
                return in.containsKey("userId") ? editUser(in) : addUser(in);
            case "/user/crmdeleteuser.do": {
                JsonObject user = find("users", u -> s(u, "userId").equals(in.get("userId")));
                if (user == null) {
                    return reply("status", "0", "用户不存在");
                }
                user.addProperty("userstate", "2");
                return reply("status", "1", "删除成功");
            }
            case "/wechatcheckTicket/crmcheckOrderNumValid.do":
                return reply("status", "0", checkOrders(o -> s(o, "orderValidateCode").equals(in.get("orderValidateCode"))));
            case "/wechatcheckTicket/crmcheckIdCardValid.do":
                return reply("status", "0", checkOrders(o -> s(o, "idCard").equalsIgnoreCase(in.get("idCard"))));
            case "/wechatcheckTicket/crmcheckMobileValid.do":
                return reply("status", "0", checkOrders(o -> s(o, "orderPhoneNo").equals(in.get("mobile"))));
            case "/wechatcheckTicket/crmupdateOrderNumStatus.do": {
                JsonObject order = find("orders", o -> s(o, "orderValidateCode").equals(in.get("orderValidateCode")));
                String status = order == null ? "" : s(order, "orderStatus");
                switch (status) {
                    case "1":
                    case "3":
                        order.addProperty("orderStatus", "4");
                        return reply("status", "0", "验票成功");
                    case "2":
                        return reply("status", "1", "订单已取消，不能验票");
                    case "4":
                        return reply("status", "1", "订单已验票，请勿重复验票");
                    case "5":
                        return reply("status", "1", "订单已失效，不能验票");
                    default:
                        return reply("status", "1", "查无此订单");
                }
            }
            case "/appTicket/queryOrderInfo.do": {
                JsonObject order = find("orders", o -> in.containsKey("orderValidateCode")
                        ? s(o, "orderValidateCode").equals(in.get("orderValidateCode")) : s(o, "orderNumber").equals(in.get("orderNumber")));
                return order == null ? reply("state", "0", null) : reply("state", "200", order);
            }
            case "/appTicket/initOrderState.do": {
                JsonObject order = find("orders", o -> s(o, "orderNumber").equals(in.get("orderNumber")));
                if (order == null || !s(order, "orderStatus").matches("[34]")) {
                    return reply("state", "0", "只有已出票或已验票的订单可以改为未出票");
                }
                order.addProperty("orderStatus", "1");
                return reply("state", "200", "修改成功");
            }
            case "/activity/searchActivity":
                return reply("status", "1", searchCache.computeIfAbsent(in.get("keyword"), this::search));
            case "/activity/cleansearchActivityredis":
                searchCache.remove(in.get("keyword"));
                return reply("status", "1", "");
            case "/appActivity/appActivityEventList.do": {
                JsonObject activity = find("activities", a -> s(a, "activityId").equals(in.get("activityId")));
                return activity == null ? reply("status", "0", new JsonArray()) : reply("status", "200", activity.get("events"));
            }
            case "/appTicket/addActivityTicket.do":
                return addTickets(in.get("eventId").split(","), in.get("addOrderNumber").split(","));
            case "/appTicket/cleanActivityTicket.do": {
                JsonObject event = event(in.get("eventId"));
                if (event == null) {
                    return reply("state", "0", "场次不存在");
                }
                event.addProperty("availableCount", "0");
                return reply("state", "200", "清空成功");
            }
            case "/gjysj/showList":
                return reply("status", "1", data.get("shows"));
            case "/gjysj/validateTicket": {
                JsonObject ticket = find("tickets", t -> s(t, "idCard").equalsIgnoreCase(in.get("idCard"))
                        && s(t, "showName").equals(in.get("showName")) && s(t, "showTime").equals(in.get("showTime")));
                if (ticket == null) {
                    return reply("status", "0", "无此演出的门票");
                }
                if (ticket.has("checked")) {
                    return reply("status", "0", "该门票已验票，请勿重复验票");
                }
                ticket.addProperty("checked", true);
                return reply("status", "1", "验票成功：" + in.get("showName"));
            }
            case "/appUser/checkAppVersionNo.do": {
                JsonObject version = data.getAsJsonObject("version");
                String asked = in.get("versionNo");
                if (compare(asked, s(version, "latest")) >= 0) {
                    return reply("status", "200", "已是最新版本");
                }
                JsonObject answer = reply("status", "100", s(version, "notes"));
                answer.addProperty("updateType", compare(asked, s(version, "lowest")) < 0 ? "1" : "0");
                answer.addProperty("data1", base + s(version, "download"));
                return answer;
            }
            default:
                return null;
        }
    }

    private JsonObject addUser(Map<String, String> in) {
        if (find("users", u -> s(u, "userAccount").equals(in.get("userAccount")) && !"2".equals(s(u, "userstate"))) != null) {
            return reply("status", "0", "该账号已存在");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(data.getAsJsonArray("users").size() + 1));
        user.addProperty("userstate", "1");
        user.addProperty("puserId", in.get("puserId"));
        setUser(user, in);
        data.getAsJsonArray("users").add(user);
        return reply("status", "1", "注册成功");
    }

    private JsonObject editUser(Map<String, String> in) {
        JsonObject user = find("users", u -> s(u, "userId").equals(in.get("userId")));
        if (user == null) {
            return reply("status", "0", "用户不存在");
        }
        setUser(user, in);
        return reply("status", "1", "修改成功");
    }

    /** Sets the fields sent; the password is kept when none is sent. */
    private void setUser(JsonObject user, Map<String, String> in) {
        for (String key : new String[]{"userAccount", "userNickName", "userPassword", "userMobilePhone", "userSex", "authority"}) {
            if (in.get(key) != null && !(key.equals("userPassword") && in.get(key).isEmpty())) {
                user.addProperty(key, in.get(key));
            }
        }
    }

    /** Adds each change to its session; a result below zero refuses the whole request. */
    private JsonObject addTickets(String[] eventIds, String[] changes) {
        int[] counts = new int[eventIds.length];
        for (int i = 0; i < eventIds.length; i++) {
            JsonObject event = event(eventIds[i]);
            if (event == null) {
                return reply("state", "0", "场次不存在");
            }
            counts[i] = Integer.parseInt(s(event, "availableCount")) + Integer.parseInt(changes[i].trim());
            if (counts[i] < 0) {
                return reply("state", "0", "余票不能小于0");
            }
        }
        for (int i = 0; i < eventIds.length; i++) {
            event(eventIds[i]).addProperty("availableCount", String.valueOf(counts[i]));
        }
        return reply("state", "200", "修改成功");
    }

    private JsonArray search(String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement element : filter("activities", a -> s(a, "activityName").contains(keyword))) {
            JsonObject activity = element.getAsJsonObject().deepCopy();
            int available = 0;
            for (JsonElement event : activity.remove("events").getAsJsonArray()) {
                available += Integer.parseInt(s(event.getAsJsonObject(), "availableCount"));
            }
            activity.addProperty("availableCount", String.valueOf(available));
            found.add(activity);
        }
        return found;
    }

    private JsonObject event(String eventId) {
        for (JsonElement activity : data.getAsJsonArray("activities")) {
            for (JsonElement event : activity.getAsJsonObject().getAsJsonArray("events")) {
                if (s(event.getAsJsonObject(), "eventId").equals(eventId)) {
                    return event.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The orders found, in the shape the check screens read. */
    private JsonArray checkOrders(Predicate<JsonObject> match) {
        JsonArray found = new JsonArray();
        for (JsonElement element : filter("orders", match)) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            order.addProperty("activityTime", s(order, "eventDate") + " " + s(order, "eventTime"));
            order.addProperty("orderPhotoNo", s(order, "orderPhoneNo"));
            order.addProperty("orderPayStatus", s(order, "orderStatus"));
            found.add(order);
        }
        return found;
    }

    private JsonArray filter(String table, Predicate<JsonObject> match) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (match.test(element.getAsJsonObject())) {
                found.add(element);
            }
        }
        return found;
    }

    private JsonObject find(String table, Predicate<JsonObject> match) {
        JsonArray found = filter(table, match);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Compares dotted version numbers part by part. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static JsonObject reply(String statusKey, String status, Object payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty(statusKey, status);
        if (payload != null) {
            answer.add("data", payload instanceof JsonElement ? (JsonElement) payload : new Gson().toJsonTree(payload));
        }
        return answer;
    }

    private static JsonObject msg(String state, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("msg", msg);
        return answer;
    }
}

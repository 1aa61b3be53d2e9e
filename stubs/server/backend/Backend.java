package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server, which can't be had: a small HTTP server (JDK httpserver, on
 * loopback) answering the app's calls as QResponse JSON {code, message, data}. It reads the app's
 * protocol (qdata = URL-safe Base64 of AES/ECB/PKCS5 JSON under the shared key "api.key"; or plain
 * params with an MD5 sign) and keeps real in-memory state per device account: member flag and
 * tokens, member info, coin balance and ledger, heartbeats, the gold-rush day state and the
 * activity envelope rounds. It keeps the app's base config (config/base): the JSON file that the
 * system property backend.config names, read at start, else an empty one (the app's defaults).
 */
public class Backend {

    static final String KEY = System.getProperty("api.key", "Qk3dWf7Lz9Tx2Hs5");
    static final int COIN_MAX = 10000;
    /** Step-envelope milestones: {rewardId (the day total to reach), coin}. */
    static final int[][] MILESTONES = {{2000, 100}, {5000, 200}, {8000, 300}, {10000, 500}};

    /** Activity envelope rounds (server clock, "HH:mm"), each with this many draws. */
    static final String[] ACTIVITY_ROUNDS = {"08:00", "12:00", "18:00", "21:00"};
    static final int TIMES_PER_ROUND = 3;

    private static HttpServer server;
    private static final Gson GSON = new Gson();

    /** A group of calls kept in its own file; answers NOT_MINE for a path it does not serve. */
    interface Area {
        Object route(Backend backend, String path, Map<String, String> params) throws Fail;
    }

    static final Object NOT_MINE = new Object();

    private final Area[] areas = {new TaskArea(), new WithdrawArea(), new RegArea()};

    private JsonElement config = new JsonObject();
    private final Map<String, Account> devices = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private long nextId = 10001;

    static class Account {
        long id;
        boolean member;
        int coins;
        int seenLedger;
        final List<Map<String, Object>> ledger = new ArrayList<>();
        final Map<String, Day> days = new HashMap<>();
    }

    static class Day {
        int total;
        final Map<Integer, Boolean> claimed = new LinkedHashMap<>();
    }

    public static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts on the loopback port (0 = any free one) with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        Backend backend = new Backend();
        String configFile = System.getProperty("backend.config");
        if (configFile != null) {
            backend.config = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, String> params = decode(read(ex));
            reply.put("code", 0);
            reply.put("message", "ok");
            reply.put("data", route(ex.getRequestURI().getPath(), params));
        } catch (Fail f) {
            status = f.code >= 400 ? f.code : 200;
            reply.put("code", f.code);
            reply.put("message", f.getMessage());
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> params) throws Fail {
        switch (path) {
            case "/config/base":
                return config;
            case "/member/login": {
                Account acc = device(params);
                acc.member = true;
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, acc);
                Map<String, Object> user = userModel(acc);
                user.put("token", token);
                return user;
            }
            case "/member/logout":
                tokens.remove(params.get("token"));
                return null;
            case "/member/info":
            case "/member/guest_member_info":
                return memberInfo(user(params));
            case "/member/guest_info":
                return memberInfo(device(params));
            case "/heart": {
                Account acc = userOrDevice(params);
                Map<String, Object> redSpot = new HashMap<>();
                redSpot.put("message", acc.ledger.size() - acc.seenLedger);
                acc.seenLedger = acc.ledger.size();
                Map<String, Object> heart = new HashMap<>();
                heart.put("redSpot", redSpot);
                heart.put("serverTime", System.currentTimeMillis());
                return heart;
            }
            case "/goldrush/step_envelop": {
                Account acc = user(params);
                Map<String, Object> m = progresses(today(acc));
                m.put("coinMax", COIN_MAX);
                m.put("coinTotal", today(acc).total);
                return m;
            }
            case "/goldrush/bubble_reward": {
                Account acc = userOrDevice(params);
                Day day = today(acc);
                int add = Math.max(0, Math.min(num(params, "count"), COIN_MAX - day.total));
                day.total += add;
                credit(acc, add, "bubble");
                Map<String, Object> m = new HashMap<>();
                m.put("coinTotal", day.total);
                m.put("coinAdd", add);
                return m;
            }
            case "/goldrush/step_reward": {
                Account acc = user(params);
                Day day = today(acc);
                int id = num(params, "rewardId");
                Boolean claimed = day.claimed.get(id);
                if (claimed == null || claimed || day.total < id) {
                    throw new Fail(-3, claimed == null ? "no such reward" : claimed ? "already claimed" : "not reached");
                }
                day.claimed.put(id, true);
                for (int[] ms : MILESTONES) {
                    if (ms[0] == id) {
                        credit(acc, ms[1], "step_envelop " + id);
                    }
                }
                Map<String, Object> m = progresses(day);
                m.put("watchAdRewardId", id);
                return m;
            }
            case "/goldrush/activity_env": {
                String now = LocalTime.now().toString().substring(0, 5);
                String next = ACTIVITY_ROUNDS[0];
                for (String round : ACTIVITY_ROUNDS) {
                    if (round.compareTo(now) > 0) {
                        next = round;
                        break;
                    }
                }
                Map<String, Object> m = new HashMap<>();
                m.put("nextTime", next);
                m.put("timesPerRound", TIMES_PER_ROUND);
                return m;
            }
            default:
                for (Area area : areas) {
                    Object got = area.route(this, path, params);
                    if (got != NOT_MINE) {
                        return got;
                    }
                }
                throw new Fail(404, "no such call " + path);
        }
    }

    Account device(Map<String, String> params) throws Fail {
        String code = params.get("deviceCode");
        if (code == null || code.isEmpty()) {
            throw new Fail(-4, "deviceCode missing");
        }
        return devices.computeIfAbsent(code, c -> {
            Account acc = new Account();
            acc.id = nextId++;
            return acc;
        });
    }

    Account user(Map<String, String> params) throws Fail {
        Account acc = tokens.get(params.get("token"));
        if (acc == null) {
            throw new Fail(-1, "未登录");
        }
        return acc;
    }

    /** The signed-in user, else the device's own account. */
    Account userOrDevice(Map<String, String> params) throws Fail {
        return tokens.containsKey(params.get("token")) ? user(params) : device(params);
    }

    static Day today(Account acc) {
        return acc.days.computeIfAbsent(LocalDate.now().toString(), d -> {
            Day day = new Day();
            for (int[] ms : MILESTONES) {
                day.claimed.put(ms[0], false);
            }
            return day;
        });
    }

    static void credit(Account acc, int coins, String reason) {
        if (coins <= 0) {
            return;
        }
        acc.coins += coins;
        Map<String, Object> entry = new HashMap<>();
        entry.put("amount", coins);
        entry.put("reason", reason);
        entry.put("balance", acc.coins);
        entry.put("time", System.currentTimeMillis());
        acc.ledger.add(entry);
    }

    private static Map<String, Object> progresses(Day day) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] ms : MILESTONES) {
            Map<String, Object> m = new HashMap<>();
            m.put("rewardId", ms[0]);
            m.put("coin", ms[1]);
            m.put("status", day.claimed.get(ms[0]) ? 1 : 0);
            list.add(m);
        }
        Map<String, Object> m = new HashMap<>();
        m.put("progresses", list);
        return m;
    }

    static Map<String, Object> userModel(Account acc) {
        Map<String, Object> m = new HashMap<>();
        m.put("memberId", String.valueOf(acc.id));
        m.put("memberName", "qk" + acc.id);
        m.put("guest", acc.member ? 0 : 1);
        return m;
    }

    static Map<String, Object> memberInfo(Account acc) {
        Map<String, Object> m = new HashMap<>();
        m.put("memberId", String.valueOf(acc.id));
        m.put("nickname", (acc.member ? "网友" : "游客") + acc.id);
        m.put("avatar", "");
        m.put("userModel", userModel(acc));
        return m;
    }

    static int num(Map<String, String> params, String key) throws Fail {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            throw new Fail(-5, "bad " + key);
        }
    }

    private static Map<String, String> read(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parseForm(body.toString("UTF-8"), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** qdata is decrypted into the params; plain params must carry a valid sign. */
    public static Map<String, String> decode(Map<String, String> params) throws Fail {
        if (params.containsKey("qdata")) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                String json = new String(cipher.doFinal(Base64.getUrlDecoder().decode(params.get("qdata"))), StandardCharsets.UTF_8);
                Map<String, String> out = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
                return out;
            } catch (Exception e) {
                throw new Fail(400, "bad qdata");
            }
        }
        String sign = params.remove("sign");
        if (sign == null || !sign.equals(sign(params))) {
            throw new Fail(400, "bad sign");
        }
        return params;
    }

    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

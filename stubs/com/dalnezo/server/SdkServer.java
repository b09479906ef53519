// Stand-in for the game's SDK server (a game server, not part of this project): a plain HTTP
// server on 127.0.0.1 at the address that the manifest's LOGINURL gives. Each route takes a form
// POST and answers JSON {"code":0,...} or {"code":n,"msg":...}; it keeps what it is told in
// memory. Billing answers unpaid: only a test's own markPaid call marks an order paid. The
// switches and the comment status are in settings, which a test may change.
package com.dalnezo.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    /** Every request as its route (key "route") and its form fields, oldest first. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** fbflag, rateFlag, paymentflag, floatStatus, floatgiftStatus and tapCommentStatus. */
    public final Map<String, String> settings = new HashMap<>(Map.of("fbflag", "1", "rateFlag", "0",
            "paymentflag", "1", "floatStatus", "0", "floatgiftStatus", "1", "tapCommentStatus", "0"));
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String base;

    private SdkServer(String loginUrl) throws IOException {
        URI uri = URI.create(loginUrl);
        base = uri.getPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(base, this::handle);
    }

    public static SdkServer start(String loginUrl) throws IOException {
        SdkServer sdkServer = new SdkServer(loginUrl);
        sdkServer.server.start();
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks an order paid, as the payment provider would; the pay route then delivers it. */
    public synchronized void markPaid(String cpOrderId, boolean spaceInfoOpen) {
        Map<String, String> order = orders.computeIfAbsent(cpOrderId, id -> new HashMap<>());
        order.put("state", "paid");
        order.put("spaceInfoOpen", String.valueOf(spaceInfoOpen));
    }

    /** The order's state: unpaid, paid or delivered; null for an order never seen. */
    public synchronized String orderState(String cpOrderId) {
        Map<String, String> order = orders.get(cpOrderId);
        return order == null ? null : order.get("state");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String route = exchange.getRequestURI().getPath().substring(base.length());
        Map<String, String> request = new LinkedHashMap<>(form);
        request.put("route", route);
        requests.add(request);
        byte[] answer = gson.toJson(answer(route, form)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized Map<String, Object> answer(String route, Map<String, String> form) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        String userId = form.getOrDefault("userId", "");
        switch (route) {
            case "upgrade":
                answer.put("msg", "version " + form.get("versionCode") + " is the latest");
                return answer;
            case "collect":
            case "role":
                return answer;
            case "switches":
                answer.putAll(settings);
                return answer;
            case "comment":
                answer.put("tapCommentStatus", settings.get("tapCommentStatus"));
                return answer;
            case "login":
                return login(form.getOrDefault("account", ""), form.getOrDefault("password", ""), answer);
            case "logout":
                sessions.values().removeIf(userId::equals);
                return answer;
            case "pay":
                return pay(form, userId, answer);
            case "bill/unfinished":
                int delivered = 0;
                for (Map<String, String> order : orders.values()) {
                    if ("paid".equals(order.get("state")) && userId.equals(order.get("userId"))
                            && form.get("serverId").equals(order.get("serverId")) && form.get("roleId").equals(order.get("roleId"))) {
                        order.put("state", "delivered");
                        delivered++;
                    }
                }
                answer.put("delivered", delivered);
                return answer;
            default:
                return error(404, "no route " + route);
        }
    }

    /** An account's first login registers it; a user id follows from the order of registration. */
    private Map<String, Object> login(String account, String password, Map<String, Object> answer) {
        if (account.isEmpty() || password.isEmpty()) {
            return error(1, "account and password are required");
        }
        String[] known = accounts.computeIfAbsent(account, a -> new String[]{password, String.valueOf(100001 + accounts.size())});
        if (!known[0].equals(password)) {
            return error(2, "wrong password");
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, known[1]);
        answer.put("userId", known[1]);
        answer.put("sdk", "dalnezo");
        answer.put("sessionId", sessionId);
        return answer;
    }

    private Map<String, Object> pay(Map<String, String> form, String userId, Map<String, Object> answer) {
        if (userId.isEmpty()) {
            return error(1, "not logged in");
        }
        Map<String, String> order = orders.computeIfAbsent(form.getOrDefault("cpOrderId", ""), id -> new HashMap<>(Map.of("state", "unpaid")));
        order.putAll(form);
        if ("unpaid".equals(order.get("state"))) {
            return error(3, "order not paid");
        }
        order.put("state", "delivered");
        answer.put("spaceInfoOpen", Boolean.parseBoolean(order.get("spaceInfoOpen")));
        return answer;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}

// Stand-in for the platform server (a server that can't be had here): sign-in and orders on 127.0.0.1.
package com.telderex.fbsdk.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens on a free port of 127.0.0.1 under /v1/. Every request needs the AccessKeyId header the
 * server was made with (else 403).
 * POST account/user/login (form identifier, password): a token for any non-empty pair, code 1
 * otherwise.
 * POST order/app/pay and sandbox/order/app/pay (form commodityId, commodityName, orderAmount,
 * payMethod) need an issued token in Authorization (else 401); they keep the order and answer its
 * orderInfo: an Alipay order string for payMethod 1, a signed WeChat PayReq as JSON for 2.
 */
public class PlatformServer {
    private final HttpServer server;
    private final String accessKeyId;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();

    public PlatformServer(String accessKeyId) throws IOException {
        this.accessKeyId = accessKeyId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    /** The orders taken so far, as their form fields plus "path". */
    public List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v1/".length());
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (!accessKeyId.equals(exchange.getRequestHeaders().getFirst("AccessKeyId"))) {
            status = 403;
        } else if (path.equals("account/user/login")) {
            Map<String, String> form = readForm(exchange);
            if (isEmpty(form.get("identifier")) || isEmpty(form.get("password"))) {
                answer.put("code", 1);
                answer.put("message", "identifier and password are required");
            } else {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                answer.put("code", 0);
                answer.put("message", "ok");
                answer.put("token", token);
            }
        } else if (path.equals("order/app/pay") || path.equals("sandbox/order/app/pay")) {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            Map<String, String> form = readForm(exchange);
            if (token == null || !tokens.contains(token)) {
                status = 401;
            } else {
                order(path, form, answer);
            }
        } else {
            status = 404;
        }
        if (status != 200) {
            answer.put("code", status);
            answer.put("message", "refused");
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void order(String path, Map<String, String> form, Map<String, Object> answer) {
        int amount;
        try {
            amount = Integer.parseInt(form.get("orderAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String payMethod = form.get("payMethod");
        if (isEmpty(form.get("commodityId")) || amount <= 0 || !("1".equals(payMethod) || "2".equals(payMethod))) {
            answer.put("code", 2);
            answer.put("message", "invalid order");
            return;
        }
        String orderNo = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> order = new TreeMap<>(form);
        order.put("path", path);
        orders.add(order);
        String orderInfo;
        if ("1".equals(payMethod)) {
            orderInfo = "app_id=" + accessKeyId + "&out_trade_no=" + orderNo + "&subject=" + form.get("commodityName")
                    + "&total_amount=" + amount + "&sandbox=" + path.startsWith("sandbox/");
            // The sign is the SHA-256 hex of the text before it, with no key, whereas an order
            // string made for Alipay carries an RSA signature.
            orderInfo += "&sign=" + sha256(orderInfo);
        } else {
            Map<String, String> req = new TreeMap<>();
            req.put("appid", accessKeyId);
            req.put("partnerid", "1900000001");
            req.put("prepayid", "wx" + orderNo);
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("package", "Sign=WXPay");
            // This sign is SHA-256 of the TreeMap's printed form, such as "{appid=...,
            // noncestr=...}", with no key, whereas WeChat Pay signs the sorted key=value pairs
            // joined by & together with the merchant's API key.
            req.put("sign", sha256(req.toString()));
            orderInfo = gson.toJson(req);
        }
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("orderInfo", orderInfo);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

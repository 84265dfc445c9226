// Stand-in for the game's server and the Ixviza pay server, which are not rebuilt here: one small
// HTTP server on 127.0.0.1 that serves the URLs of the config file (FD_AuthUrl, FD_OrderUrl,
// FinishOrderUrl, IxvizaUrl) on the port they name, answering form-encoded POSTs with JSON.
package com.lanbevex.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class StubServer {

    interface Answer {
        JSONObject answer(Map<String, String> form) throws Exception;
    }

    private static HttpServer server;

    private final String appKey;
    private final Map<String, String> userIds = new HashMap<>();
    private final Set<String> orderIds = new HashSet<>();
    private int lastId = 1000;

    private StubServer(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Starts the server once for the config file at that path; later calls do nothing.
     */
    public static synchronized void start(String configPath) throws IOException {
        if (server != null) {
            return;
        }
        Properties config = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(configPath), StandardCharsets.UTF_8)) {
            config.load(in);
        }
        URI auth = URI.create(config.getProperty("FD_AuthUrl"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", auth.getPort()), 0);
        StubServer stub = new StubServer(config.getProperty("FD_AppKey"));
        stub.serve(config.getProperty("FD_AuthUrl"), stub::auth);
        stub.serve(config.getProperty("FD_OrderUrl"), stub::order);
        stub.serve(config.getProperty("FinishOrderUrl"), stub::finishOrder);
        stub.serve(config.getProperty("IxvizaUrl"), stub::ixviza);
        server.start();
    }

    /**
     * One userID for each openid in the extension, and a fresh token each time.
     */
    private JSONObject auth(Map<String, String> form) throws Exception {
        String openId = parse(String.valueOf(form.get("extension"))).get("openid");
        if (openId == null || openId.equals("null")) {
            return error(1, "the extension holds no openid");
        }
        if (!userIds.containsKey(openId)) {
            userIds.put(openId, String.valueOf(++lastId));
        }
        JSONObject data = new JSONObject().put("userID", Long.parseLong(userIds.get(openId)));
        return ok(data.put("token", UUID.randomUUID().toString().replace("-", "")));
    }

    private JSONObject order(Map<String, String> form) throws Exception {
        if (!userIds.containsValue(form.get("userID"))) {
            return error(1, "unknown userID " + form.get("userID"));
        }
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"appID", "channelID", "extension", "money", "orderExt", "productID", "productName",
                "productDesc", "roleID", "roleName", "serverID", "serverName", "userID"}) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append("=").append(form.get(key));
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((signed + appKey).getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equals(form.get("sign"))) {
            return error(2, "sign mismatch");
        }
        String orderId = String.valueOf(++lastId);
        orderIds.add(orderId);
        return ok(new JSONObject().put("orderID", orderId).put("extension", form.get("extension")).put("payWay", 0));
    }

    private JSONObject finishOrder(Map<String, String> form) throws Exception {
        return orderIds.contains(form.get("orderID")) ? ok(new JSONObject()) : error(1, "unknown orderID " + form.get("orderID"));
    }

    /**
     * addOrderInfo: for payWay 5 the orderInfo is the JSON that the SwiftPass pay reads, else the
     * order number.
     */
    private JSONObject ixviza(Map<String, String> form) throws Exception {
        if (!"addOrderInfo".equals(form.get("method"))) {
            return error(3, "no method " + form.get("method"));
        }
        for (String key : new String[]{"amount", "sign"}) {
            if (form.get(key) == null || form.get(key).isEmpty()) {
                return error(1, "missing " + key);
            }
        }
        String orderNo = "IX" + (++lastId);
        Object orderInfo = orderNo;
        if ("5".equals(form.get("payWay"))) {
            orderInfo = new JSONObject().put("money", Double.parseDouble(form.get("amount")))
                    .put("tokenId", UUID.randomUUID().toString()).put("orderNo", orderNo).toString();
        }
        return ok(new JSONObject().put("orderNo", orderNo).put("orderInfo", orderInfo));
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("errorCode", 0).put("data", data);
    }

    private static JSONObject error(int errorCode, String msg) throws Exception {
        return new JSONObject().put("errorCode", errorCode).put("data", new JSONObject().put("msg", msg));
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private void serve(String url, Answer answer) {
        server.createContext(URI.create(url).getPath(), exchange -> {
            byte[] body;
            int status = 200;
            try {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = answer.answer(parse(form)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}

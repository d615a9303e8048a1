/*
 * Stand-in for MailChimp's API 2.0 server, which these machines can't reach. It serves the one
 * method the app calls, lists/subscribe, over https on 127.0.0.1:443 with the self-signed key
 * that the build makes (system properties stub.keystore and stub.keystore.password); the hosts
 * file beside it points the API key's data centre, us1.api.mailchimp.com, at this machine.
 * Members live in memory, per list: a new address is added with its merge vars, a known one is
 * updated, and one that has unsubscribed (only a test's own unsubscribe call marks that) is
 * refused with MailChimp's error 212.
 */
package com.mailchimp.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MailChimpApiServer {

    /**
     * One address on one list.
     */
    public static class Member {
        public final String euid = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        public final String leid;
        public Map<String, String> mergeVars = new HashMap<>();
        boolean unsubscribed = false;

        Member(String leid) {
            this.leid = leid;
        }
    }

    private final Map<String, Map<String, Member>> lists = new HashMap<>();
    private int nextLeid = 1;
    private HttpsServer server;

    public static MailChimpApiServer start() throws Exception {
        MailChimpApiServer api = new MailChimpApiServer();
        char[] password = System.getProperty("stub.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // Sets up the TLS engine now, with the security providers in place at start.
        ssl.createSSLEngine();
        api.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.server.createContext("/2.0/lists/subscribe.json", api::subscribe);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The member with this address on this list, or null.
     */
    public synchronized Member member(String listId, String email) {
        return list(listId).get(email.toLowerCase());
    }

    /**
     * Marks the address as one that has left the list, whether or not it was on it before.
     */
    public synchronized void unsubscribe(String listId, String email) {
        list(listId).computeIfAbsent(email.toLowerCase(), address -> new Member(String.valueOf(nextLeid++))).unsubscribed = true;
    }

    private Map<String, Member> list(String listId) {
        return lists.computeIfAbsent(listId, id -> new LinkedHashMap<>());
    }

    private void subscribe(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String listId = request.get("id").getAsString();
            String email = request.getAsJsonObject("email").get("email").getAsString();
            synchronized (this) {
                Member member = member(listId, email);
                if (member != null && member.unsubscribed) {
                    throw new ApiError(212, "List_InvalidUnsubMember", email + " is an unsubscribed member of this list and can't be resubscribed");
                }
                if (member != null && !(request.has("update_existing") && request.get("update_existing").getAsBoolean())) {
                    throw new ApiError(214, "List_AlreadySubscribed", email + " is already subscribed to this list");
                }
                if (member == null) {
                    member = new Member(String.valueOf(nextLeid++));
                    list(listId).put(email.toLowerCase(), member);
                }
                if (request.has("merge_vars") && request.get("merge_vars").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> var : request.getAsJsonObject("merge_vars").entrySet()) {
                        member.mergeVars.put(var.getKey(), var.getValue().getAsString());
                    }
                }
                answer.put("email", email);
                answer.put("euid", member.euid);
                answer.put("leid", member.leid);
            }
            respond(exchange, 200, answer);
        } catch (ApiError e) {
            respondError(exchange, e);
        } catch (RuntimeException e) {
            respondError(exchange, new ApiError(-100, "ValidationError", "A list id and an email address are required"));
        }
    }

    /**
     * MailChimp's error shape: {"status":"error","code":..,"name":..,"error":..}.
     */
    private static void respondError(HttpExchange exchange, ApiError e) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "error");
        answer.put("code", e.code);
        answer.put("name", e.name);
        answer.put("error", e.getMessage());
        respond(exchange, 500, answer);
    }

    private static void respond(HttpExchange exchange, int status, Map<String, Object> answer) throws IOException {
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class ApiError extends Exception {
        final int code;
        final String name;

        ApiError(int code, String name, String message) {
            super(message);
            this.code = code;
            this.name = name;
        }
    }
}

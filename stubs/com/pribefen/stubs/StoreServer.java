/*
 * Stand-in for the store API that the app calls; not the real server. It serves the calls of
 * ../shared/GUIDE.md on loopback from stubs/store-data.json, and any other path as the placeholder
 * image stubs/placeholder.png. userRegister prints the PIN that it makes, in place of an SMS.
 */
package com.pribefen.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StoreServer {

    private static final String API = "/api/v1/Store/";

    private final JsonObject data;
    private final byte[] image;
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    /** Starts on the given loopback port; 0 picks a free one. Files are read from the stubs folder. */
    public StoreServer(int port) throws IOException {
        try (Reader reader = new FileReader("stubs/store-data.json", StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        image = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The host to put in Constant.SHOP_URL and Constant.GROCER_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last PIN made for this mobile, as the SMS would carry it. */
    public String pinFor(String mobile) {
        return pins.get(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith(API)) {
            body = answer(path.substring(API.length()), query(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            body = image;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, Map<String, String> query) {
        if (!query.containsKey("apiKey")) {
            return reply(false, "apiKey is missing", null);
        }
        String mobile = query.getOrDefault("mobile", "");
        switch (call) {
            case "GetCity":
                return reply(true, "Success", data.get("cities"));
            case "GetLocationID": {
                JsonElement location = data.getAsJsonObject("locationByState").get(query.getOrDefault("StateID", ""));
                if (location == null) {
                    return reply(false, "No location for this state", null);
                }
                JsonObject found = new JsonObject();
                found.add("LocationID", location);
                return reply(true, "Success", found);
            }
            case "GetProducts":
                return listAt("products", query, "No products at this location");
            case "GetStoreList":
                return listAt("stores", query, "No stores at this location");
            case "userRegister": {
                if (mobile.isEmpty() || query.getOrDefault("Name", "").isEmpty()) {
                    return reply(false, "Name and mobile are required", null);
                }
                String pin = String.format("%04d", random.nextInt(10000));
                pins.put(mobile, pin);
                System.out.println("PIN for " + mobile + ": " + pin);
                return reply(true, "PIN sent to " + mobile, null);
            }
            case "GetVerification":
                if (query.getOrDefault("PIN", "").equals(pins.get(mobile))) {
                    return reply(true, "Mobile number verified", null);
                }
                return reply(false, "Wrong PIN", null);
            default:
                return reply(false, "Unknown call " + call, null);
        }
    }

    private JsonObject listAt(String table, Map<String, String> query, String noneMessage) {
        JsonElement list = data.getAsJsonObject(table).get(query.getOrDefault("LocationID", ""));
        return list == null ? reply(false, noneMessage, null) : reply(true, "Success", list);
    }

    private static JsonObject reply(boolean status, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("Message", message);
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** Serves until stopped: java ... com.pribefen.stubs.StoreServer [port], from the project root. */
    public static void main(String[] args) throws IOException {
        StoreServer server = new StoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store API stand-in at " + server.url() + API);
    }
}

/*
 * Stand-in for the app's user server, which can't be had here; not part of the app. It takes a
 * POST of a User as JSON with Basic authorization and registers it in memory while it runs:
 * 401 without the right credentials, 400 for an empty Username, 409 for one already registered,
 * each with a Result (Status, Message); else 200 and the user as received with a new Id.
 * Start: UserServer PORT USER:PASSWORD (the README has the command).
 */
package userserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserServer {
    private final String authorization;
    private final Set<String> usernames = new HashSet<>();
    private long lastId;

    private UserServer(String credentials) {
        authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpServer start(int port, String credentials) throws IOException {
        UserServer users = new UserServer(credentials);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", users::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("User server on http://localhost:" + args[0] + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, result(405, "Only POST is served"));
            } else if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                reply(exchange, 401, result(401, "Unauthorized"));
            } else {
                register(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        JsonObject user;
        try {
            user = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            user = null;
        }
        if (user == null) {
            reply(exchange, 400, result(400, "The body is not a user"));
            return;
        }
        JsonElement name = user.get("Username");
        String username = name == null || name.isJsonNull() ? "" : name.getAsString().trim();
        if (username.isEmpty()) {
            reply(exchange, 400, result(400, "Username is required"));
        } else if (!usernames.add(username)) {
            reply(exchange, 409, result(409, "Username " + username + " is already registered"));
        } else {
            user.addProperty("Id", ++lastId);
            reply(exchange, 200, user.toString());
        }
    }

    private static String result(int status, String message) {
        return new Gson().toJson(Map.of("Status", status, "Message", message));
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

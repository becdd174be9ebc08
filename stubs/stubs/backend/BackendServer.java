/*
 * Stand-in backend (stubs/): one small HTTP server on this machine that answers everything the app
 * asks its servers for, from the data set in ContentData and the state in CallableFunctions.
 *
 *   GET  /api/v1/content/home?type=basic|premium   home content (403 without a valid access token)
 *   GET  /api/v1/content/stickers                   sticker sets (403 likewise)
 *   POST /api/v1/analytics                          records the event it receives (403 likewise, unless
 *                                                   it carries the uid of an account saveUserInfo saved)
 *   GET  /templates/THEME/TEMPLATE/content.json     a template's document
 *   GET  /templates/THEME/TEMPLATE/assets/images/F  its images
 *   GET  /thumbnails/THEME/TEMPLATE/small.png|preview.png, /stickers/SET/ID.png|ID_thumb.png
 *   POST /functions/NAME                            the callable functions ({"data":..} -> {"result":..}),
 *                                                   called by the uid in "Authorization: Bearer UID", if any
 *
 * start(port) binds it (0 = any free port) and sets the system property api.ServerAddresses reads,
 * so every server address of the app points here; stop() ends it.
 */
package stubs.backend;

import api.ServerAddresses;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static HttpServer server;
    private static final CallableFunctions FUNCTIONS = new CallableFunctions();
    private static final List<JsonObject> ANALYTICS = Collections.synchronizedList(new ArrayList<>());

    private BackendServer() { }

    /** Starts the server (or returns the port of the one already running) and points the app at it. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } else if (port != 0 && port != server.getAddress().getPort()) {
            throw new IllegalStateException("stand-in backend already runs on " + server.getAddress().getPort());
        }
        System.setProperty(ServerAddresses.PROPERTY, url());
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            if (url().equals(System.getProperty(ServerAddresses.PROPERTY))) {
                System.clearProperty(ServerAddresses.PROPERTY);
            }
            server.stop(0);
            server = null;
        }
    }

    public static synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The callable functions and their state. */
    public static CallableFunctions functions() {
        return FUNCTIONS;
    }

    /** The analytics events received so far: {authorization, event}. */
    public static List<JsonObject> analytics() {
        synchronized (ANALYTICS) {
            return new ArrayList<>(ANALYTICS);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            String method = exchange.getRequestMethod();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (path.startsWith("/functions/") && method.equals("POST")) {
                callFunction(exchange, path.substring("/functions/".length()), authorization);
            } else if (path.startsWith("/api/v1/")) {
                String endpoint = path.substring("/api/v1/".length());
                boolean analytics = endpoint.equals("analytics") && method.equals("POST");
                if (!FUNCTIONS.isValidToken(authorization) && !(analytics && FUNCTIONS.isKnownAccount(authorization))) {
                    send(exchange, 403, "{\"error\":\"Forbidden: missing or expired access token\"}", "application/json");
                    return;
                }
                if (endpoint.equals("content/home") && method.equals("GET")) {
                    JsonObject home = ContentData.home(parameter(query, "type"));
                    if (home == null) {
                        send(exchange, 400, "{\"error\":\"type must be basic or premium\"}", "application/json");
                    } else {
                        send(exchange, 200, home.toString(), "application/json");
                    }
                } else if (endpoint.equals("content/stickers") && method.equals("GET")) {
                    send(exchange, 200, ContentData.stickers().toString(), "application/json");
                } else if (analytics) {
                    JsonObject record = new JsonObject();
                    record.addProperty("authorization", authorization);
                    record.add("event", JsonParser.parseString(body(exchange)));
                    int count;
                    synchronized (ANALYTICS) {
                        ANALYTICS.add(record);
                        count = ANALYTICS.size();
                    }
                    send(exchange, 200, "{\"recorded\":" + count + "}", "application/json");
                } else {
                    send(exchange, 404, "{\"error\":\"Not found\"}", "application/json");
                }
            } else {
                byte[] file = method.equals("GET") ? ContentData.file(path) : null;
                if (file == null) {
                    send(exchange, 404, "Not found", "text/plain");
                } else {
                    send(exchange, 200, file, path.endsWith(".png") ? "image/png" : "application/json");
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}", "application/json");
        } finally {
            exchange.close();
        }
    }

    private static void callFunction(HttpExchange exchange, String name, String authorization) throws IOException {
        JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        JsonObject response = new JsonObject();
        String uid = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        try {
            JsonElement result = FUNCTIONS.call(name, request.get("data"), uid);
            response.add("result", result);
            send(exchange, 200, response.toString(), "application/json");
        } catch (CallableFunctions.CallableError e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", e.status);
            error.addProperty("message", e.getMessage());
            response.add("error", error);
            send(exchange, e.status.equals("NOT_FOUND") ? 404 : 400, response.toString(), "application/json");
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

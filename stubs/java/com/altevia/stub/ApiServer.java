// Stand-in for the app's own HTTP API server, which can't be had: a small working replacement in
// plain Java (com.sun.net.httpserver) on 127.0.0.1. It answers only the paths the app posts to,
// computing each reply from the request and its stored data (users, SMS codes, products ...).
// Replies are JSON envelopes {operationResult, displayInfo, displayLevel, data}.
// Start: java -cp ... com.altevia.stub.ApiServer [port]; tests start it in-process on a free port.
package com.altevia.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    /** Answers one path: the reply text for a request. */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    /** A request: its path, its form parameters and its headers. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static final Gson GSON = new Gson();
    public static final int DEFAULT_PORT = 8787;

    /** The stored data every route reads and writes. */
    public final Store store = new Store();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        Routes.registerAll(this);
    }

    /** Starts a server on the port; 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app (its altevia.api.url setting). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Adds the route for a path, e.g. "version/getproductinfo" or "loan/auth/idcard/detect". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Route route = routes.get(path);
        // A folder's route (e.g. "head/") answers the files in it.
        if (route == null) route = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
        byte[] body;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        try {
            if (route == null) {
                status = 404;
                body = ("no route " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) params.putAll(parseForm(query));
                Request request = new Request(path, params);
                for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                    request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
                // The app sends its session token as a header; routes read it as a parameter.
                if (!params.containsKey("token") && request.headers.containsKey("token")) {
                    params.put("token", request.headers.get("token"));
                }
                String reply = route.handle(request);
                if (reply.startsWith("<")) type = "text/html; charset=UTF-8";
                if (reply.startsWith("%PDF-")) type = "application/pdf";
                // A picture's reply holds its bytes, one char each.
                boolean picture = path.endsWith(".jpeg");
                if (picture) type = "image/jpeg";
                body = reply.getBytes(picture ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = e instanceof FileNotFoundException ? 404 : 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A reply that worked, carrying data (may be null) and a message. */
    public static String ok(Object data, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("operationResult", true);
        reply.put("displayInfo", message);
        reply.put("displayLevel", "0");
        reply.put("data", data);
        return GSON.toJson(reply);
    }

    /** A reply that failed with a message; level "1" asks the app for a dialog. */
    public static String fail(String message, String level) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("operationResult", false);
        reply.put("displayInfo", message);
        reply.put("displayLevel", level);
        return GSON.toJson(reply);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API stand-in listening on " + apiServer.getBaseUrl());
    }
}

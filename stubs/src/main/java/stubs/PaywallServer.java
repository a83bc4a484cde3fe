/*
 * Stand-in for the paywall server, which can't be had here. It answers the SDK's six calls on the
 * JDK's HTTP server, with the paywall definitions of paywalls.json, and records what reaches it.
 * It also serves the images beside paywalls.json (cover.png, a plain placeholder) that the data
 * file's image blocks name as "{server}/images/NAME", filled in with its own address.
 * The Signature header is not checked: only the real server holds the key that reads it.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class PaywallServer {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /** One request that reached the server: header names are lower case. */
    public record Call(String method, String path, Map<String, String> headers, JsonObject body) {
        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> consumed = new ConcurrentHashMap<>();
    private final AtomicInteger readers = new AtomicInteger();
    private volatile boolean log;

    private PaywallServer(int port) throws IOException {
        try (InputStream in = PaywallServer.class.getResourceAsStream("paywalls.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v3/access/", this::handle);
        server.createContext("/images/", this::image);
    }

    /** Starts the server on a loopback port; 0 takes a free one. */
    public static PaywallServer start(int port) throws IOException {
        PaywallServer stub = new PaywallServer(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the SDK's "apiUrl" setting. */
    public String url() {
        return origin() + "/api/v3";
    }

    /** Scheme, host and port, which the images under /images/ are served from. */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    /** What reached the server on a path (e.g. "/access/event"), oldest first. */
    public List<Call> calls(String path) {
        synchronized (calls) {
            return calls.stream().filter(c -> c.path().equals(path)).toList();
        }
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** One line a request, oldest first. */
    public String report() {
        StringBuilder out = new StringBuilder();
        for (Call call : calls()) out.append(call).append('\n');
        return out.toString();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v3".length());
        String method = exchange.getRequestMethod();
        JsonObject body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> headers = new TreeMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        record(new Call(method, path, headers, body));

        if (path.equals("/access/paywall") && method.equals("POST")) {
            paywall(exchange, body);
        } else if (path.equals("/access/newsletter/register") && method.equals("POST")) {
            boolean valid = EMAIL.matcher(string(body, "email")).matches();
            answer(exchange, valid ? 200 : 400, valid ? success() : error("invalid_email"));
        } else if ((path.equals("/access/paywall") && method.equals("PUT"))
                || (method.equals("POST") && (path.equals("/access/event") || path.equals("/access/form/submit")
                    || path.matches("/access/question/[^/]+/answer")))) {
            answer(exchange, 200, success());
        } else {
            answer(exchange, 404, error("not_found"));
        }
    }

    private void paywall(HttpExchange exchange, JsonObject body) throws IOException {
        String widget = string(body, "forcedWidget");
        if (widget.isEmpty()) {
            JsonObject defaults = data.getAsJsonObject("defaults");
            String type = string(body, "type");
            widget = defaults.has(type) ? defaults.get(type).getAsString() : defaults.get("default").getAsString();
        }
        JsonObject definition = data.getAsJsonObject("paywalls").getAsJsonObject(widget);
        if (definition == null) {
            answer(exchange, 404, error("unknown_widget"));
            return;
        }
        String reader = string(body, "rid");
        if (reader.isEmpty()) reader = cookie(exchange, "ptag");
        if (reader.isEmpty()) reader = "reader-" + readers.incrementAndGet();
        int count = consumed.merge(reader, 1, Integer::sum);

        JsonObject paywall = JsonParser.parseString(definition.toString().replace("{server}", origin())).getAsJsonObject();
        if (!paywall.has("config")) paywall.add("config", data.get("config").deepCopy());
        paywall.addProperty("hit", UUID.randomUUID().toString());
        paywall.addProperty("consumed", count);
        paywall.addProperty("remaining", Math.max(0, data.get("quota").getAsInt() - count));
        exchange.getResponseHeaders().add("ptag", reader);
        exchange.getResponseHeaders().add("Set-Cookie", "ptag=" + reader + "; Path=/");
        answer(exchange, 200, paywall);
    }

    /** GET /images/NAME answers the PNG of that name beside paywalls.json. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        record(new Call(exchange.getRequestMethod(), "/images/" + name, Map.of(), new JsonObject()));
        InputStream in = name.matches("[\\w-]+\\.png") && exchange.getRequestMethod().equals("GET")
                ? PaywallServer.class.getResourceAsStream(name) : null;
        if (in == null) {
            answer(exchange, 404, error("not_found"));
            return;
        }
        try (in) {
            send(exchange, 200, "image/png", in.readAllBytes());
        }
    }

    private void record(Call call) {
        calls.add(call);
        if (log) System.out.println(call);
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) return pair[1];
            }
        }
        return "";
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject success() {
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        return json;
    }

    private static JsonObject error(String code) {
        JsonObject json = new JsonObject();
        json.addProperty("success", false);
        json.addProperty("error", code);
        return json;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone on the port given, printing each request as it arrives. */
    public static void main(String[] args) throws IOException {
        PaywallServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        stub.log = true;
        System.out.println("paywall stand-in on " + stub.url());
    }
}

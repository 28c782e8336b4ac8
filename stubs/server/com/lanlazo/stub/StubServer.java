/*
 * Stand-in for the app's backend server, written for this project. One small server in this
 * JVM: plain HTTP on the port that -Dhttp.proxyPort names (every http:// URL of the app comes
 * here through that proxy setting) and TLS on port 443 for the https hosts that
 * -Djdk.net.hosts.file maps to this machine. It routes on the request path, whatever the host,
 * and computes every answer from the request and its in-memory state (see State), but for the
 * broken answers a test asks for (misanswer).
 */
package com.lanlazo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    /** One endpoint: computes the answer body from the request and the state. */
    public interface Route {
        String answer(Request request, State state);
    }

    /** What a route sees of a request. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        /** Cookies the answer sets (name → value). */
        public final Map<String, String> setCookies = new HashMap<>();
        /** Files of a multipart form (field name → bytes). */
        public final Map<String, byte[]> files = new HashMap<>();
        /** Content type of the answer; routes that serve a file change it. */
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static StubServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** A test's broken answers (path → HTTP status and body), until the next reset. */
    private final Map<String, Map.Entry<Integer, String>> misanswers = new ConcurrentHashMap<>();
    private final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The paths asked for over plain HTTP, not TLS. */
    private final List<String> plain = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<String> seedFiles = new java.util.ArrayList<>();
    private volatile State state = State.seed(seedFiles);
    private HttpServer http;
    private HttpsServer https;

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer server = new StubServer();
            AccountRoutes.register(server);
            RecordRoutes.register(server);
            BuyRoutes.register(server);
            MemberRoutes.register(server);
            VoucherRoutes.register(server);
            InfoRoutes.register(server);
            WelfareRoutes.register(server);
            MoneyRoutes.register(server);
            HomeRoutes.register(server);
            ProjectRoutes.register(server);
            PasswordRoutes.register(server);
            UploadRoutes.register(server);
            server.listen();
            instance = server;
        }
        return instance;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Until the next reset, answers the path with this status and body (an error page, say). */
    public void misanswer(String path, int code, String body) {
        misanswers.put(path, new java.util.AbstractMap.SimpleEntry<>(code, body));
    }

    /** Adds a data file (beside seed.json) to the seeded state. */
    public void seed(String file) {
        seedFiles.add(file);
        state = State.seed(seedFiles);
    }

    public State state() {
        return state;
    }

    /** Back to the seeded state, for a test that starts afresh. */
    public void reset() {
        state = State.seed(seedFiles);
        log.clear();
        plain.clear();
        misanswers.clear();
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        return log;
    }

    /** The paths asked for over plain HTTP so far. */
    public List<String> plainRequests() {
        return plain;
    }

    private void listen() throws Exception {
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18080"));
        http = HttpServer.create();
        // another test run on this machine may hold the ports: wait for them
        for (int tries = 0; ; tries++) {
            try {
                http.bind(new InetSocketAddress("127.0.0.1", port), 50);
                break;
            } catch (java.net.BindException e) {
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        http.createContext("/", this);
        http.start();
        String keyStore = System.getProperty("server.keystore");
        if (keyStore != null) {
            char[] password = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this);
            https.start();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestURI().getPath());
            log.add(request.path);
            if (!(exchange instanceof HttpsExchange)) {
                plain.add(request.path);
            }
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            }
            String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookieHeader != null) {
                for (String pair : cookieHeader.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            Route route = routes.get(request.path);
            Map.Entry<Integer, String> broken = misanswers.get(request.path);
            int code = 200;
            byte[] answer;
            if (broken != null) {
                code = broken.getKey();
                answer = broken.getValue().getBytes(StandardCharsets.UTF_8);
            } else if (route == null) {
                code = 404;
                answer = ("no route " + request.path).getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (this) {
                    String text = route.answer(request, state);
                    answer = request.body != null ? request.body : text.getBytes(StandardCharsets.UTF_8);
                }
            }
            for (Map.Entry<String, String> cookie : request.setCookies.entrySet()) {
                exchange.getResponseHeaders().add("Set-Cookie",
                        cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
            }
            exchange.getResponseHeaders().set("Content-Type", request.contentType);
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A multipart form: text fields into params, file fields into files. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        // ISO-8859-1 keeps each byte as one char, so a file's bytes come back unchanged
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headEnd).contains("; filename=")) {
                into.files.put(name.group(1), content);
            } else {
                into.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}

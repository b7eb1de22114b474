/*
 * Stand-in for the app's backend, not the real server: a small HTTP server on loopback that
 * answers the API the app calls at HtmlUrl.API_BASE_URL (host:9000). Runs and tests reach it
 * through the JVM hosts file stubs/hosts, which maps the app's ".example" host names to this
 * machine. Each endpoint is a class of this package, added to the server in start().
 */
package standin.backend;

import com.galdara.inputpasswdlib.shrink.IoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
    public static final int PORT = 9000;

    private static HttpServer server;

    private Backend() {
    }

    /** Starts the server once per process; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        // endpoints
        http.createContext("/card-mgr/cipher-text-exchange", new PinExchange());
        http.createContext("/app/check", new UpdateCheck());
        http.createContext(ApkDownload.PATH, new ApkDownload());
        http.createContext(Analytics.PATH, new Analytics());
        http.createContext("/app/login", new Login());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        server = http;
    }

    /** The request's query and form-encoded body as one map of decoded names and values. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body(exchange), map);
        }
        return map;
    }

    static String body(HttpExchange exchange) {
        return new String(IoUtils.readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}

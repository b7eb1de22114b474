/*
 * Stand-in for the backend's analytics (埋点) endpoints under app/md/, not the real service: keeps
 * per user the count of logins, logouts, clicks by name ("click:<name>") and article clicks by label
 * ("article:<labelId>"), and the user agent last sent, readable through counts() and userAgent().
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Analytics implements HttpHandler {
    static final String PATH = "/app/md/";

    private static final Map<String, Map<String, Integer>> COUNTS = new HashMap<>();
    private static final Map<String, String> USER_AGENTS = new HashMap<>();

    /** What userName's requests have counted so far. */
    public static synchronized Map<String, Integer> counts(String userName) {
        Map<String, Integer> counts = COUNTS.get(userName);
        return counts == null ? new LinkedHashMap<>() : new LinkedHashMap<>(counts);
    }

    public static synchronized String userAgent(String userName) {
        return USER_AGENTS.get(userName);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Backend.params(exchange);
        String event = exchange.getRequestURI().getPath().substring(PATH.length());
        String user = params.getOrDefault("userName", "");
        synchronized (Analytics.class) {
            Map<String, Integer> counts = COUNTS.computeIfAbsent(user, k -> new LinkedHashMap<>());
            if ("login".equals(event) || "logout".equals(event)) {
                counts.merge(event, 1, Integer::sum);
            } else if ("click".equals(event)) {
                add(counts, "click:", params.get("clicks"));
                add(counts, "article:", params.get("articles"));
            } else {
                Backend.sendJson(exchange, 404, "{\"code\":\"ERROR_NOT_FOUND\"}");
                return;
            }
            USER_AGENTS.put(user, params.get("userAgent"));
        }
        Backend.sendJson(exchange, 200, "{\"code\":\"SUCCESS\"}");
    }

    private static void add(Map<String, Integer> counts, String prefix, String json) {
        if (json == null) {
            return;
        }
        Map<String, Integer> sent = new Gson().fromJson(json, new TypeToken<Map<String, Integer>>() { }.getType());
        for (Map.Entry<String, Integer> entry : sent.entrySet()) {
            counts.merge(prefix + entry.getKey(), entry.getValue(), Integer::sum);
        }
    }
}

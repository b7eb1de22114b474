/*
 * Stand-in for the backend's update check (app/check), not the real service: answers the build it
 * is given to serve (serve(...), build 1 with no description until then), whose download is the
 * ApkDownload endpoint on the same server.
 */
package standin.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateCheck implements HttpHandler {
    private static volatile int buildVersionNo = 1;
    private static volatile String buildUpdateDescription = "";

    /** The build the check answers from now on. */
    public static void serve(int versionNo, String description) {
        buildVersionNo = versionNo;
        buildUpdateDescription = description;
    }

    static int buildVersionNo() {
        return buildVersionNo;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("buildVersionNo", buildVersionNo);
        data.put("downloadURL", "http://" + exchange.getRequestHeaders().getFirst("Host") + ApkDownload.PATH);
        data.put("buildUpdateDescription", buildUpdateDescription);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("data", data);
        Backend.sendJson(exchange, 200, new Gson().toJson(answer));
    }
}

/*
 * Stand-in for the download of the app's new APK, not the real file: a zip (as an APK is) whose one
 * entry names the build that UpdateCheck serves.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApkDownload implements HttpHandler {
    static final String PATH = "/app/apk";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("build.txt"));
            zip.write(String.valueOf(UpdateCheck.buildVersionNo()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Backend.send(exchange, 200, "application/vnd.android.package-archive", apk.toByteArray());
    }
}

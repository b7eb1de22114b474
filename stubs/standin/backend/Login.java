/*
 * Stand-in for the backend's login endpoint (POST app/login), not the real server: checks the
 * posted user name and MD5 password against the accounts file stubs/accounts.properties
 * (user name = MD5 of the password, read on each request) and answers as LoginApi expects.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

final class Login implements HttpHandler {
    static final String ACCOUNTS = "stubs/accounts.properties";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Backend.params(exchange);
        Properties accounts = new Properties();
        try (InputStream in = new FileInputStream(ACCOUNTS)) {
            accounts.load(in);
        }
        String md5 = accounts.getProperty(String.valueOf(params.get("userName")));
        if (md5 == null) {
            Backend.sendJson(exchange, 200, "{\"code\":\"ERROR_USER_NOT_EXIST\",\"message\":\"用户不存在\"}");
        } else if (!md5.equals(params.get("password"))) {
            Backend.sendJson(exchange, 200, "{\"code\":\"ERROR_PASSWORD\",\"message\":\"密码错误\"}");
        } else {
            String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            Backend.sendJson(exchange, 200, "{\"code\":\"SUCCESS\",\"message\":\"登录成功\"}");
        }
    }
}

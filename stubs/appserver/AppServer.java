// Stand-in for the app's server (www.service.example, a sign-in service that can't be had): a small
// local HTTP server that keeps accounts, tokens and captchas in memory and answers the app's JSON
// requests, plus the newest version for the about screen. It also stands for the vivo push server
// (a server that commands devices): /message/auth and /message/send, recorded in pushes.
// UrlConstants points at it when the system properties doctortodo.serverUrl and
// doctortodo.pushUrl are set. More answers are added with route(path, answer).
// Start: mvn -q compile && mvn -q exec:exec -Dexec.executable=java -Dexec.args="-cp %classpath appserver.AppServer 8080"
package appserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {

    /** Answers one path: gets the request's JSON body ({} for none) and headers, gives the JSON reply. */
    public interface Answer {
        JSONObject answer(JSONObject body, Headers headers) throws Exception;
    }

    public final HttpServer server;
    public final Map<String, Answer> routes = new ConcurrentHashMap<>();
    /** account -> md5 hex of its password, its token, the captcha last sent to it */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** The newest version the about screen is told of. */
    public int versionCode = 1;
    public String versionName = "1.0";
    public String apkUrl = "doctortodo-1.0.apk";
    public String desc = "";
    /** Push authTokens handed out by /message/auth -> their appId; every push message accepted,
     * as sent, with the authToken it came with and the taskId it was given. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    public final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    public final SecureRandom random = new SecureRandom();

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        route("/account/do_login", (body, headers) -> {
            String account = body.optString("account");
            String md5 = passwords.get(account);
            if (md5 == null || !md5.equalsIgnoreCase(body.optString("password"))) {
                return error("帐号或密码错误");
            }
            return ok().put("token", newToken(account));
        });
        route("/account/check_token", (body, headers) -> knownToken(body) ? ok() : error("登录已失效，请重新登录"));
        route("/account/update_capcha", (body, headers) -> {
            String account = body.optString("account");
            if (account.isEmpty()) {
                return error("帐号不能为空");
            }
            String capcha = String.format("%06d", random.nextInt(1000000));
            captchas.put(account, capcha);
            return ok().put("capcha", capcha);
        });
        route("/account/register", (body, headers) -> {
            String account = body.optString("account");
            if (passwords.containsKey(account)) {
                return error("帐号已存在");
            }
            if (!takeCaptcha(body)) {
                return error("验证码错误");
            }
            passwords.put(account, md5(body.optString("password")));
            return ok().put("account", account).put("token", newToken(account));
        });
        route("/account/update_password", (body, headers) -> {
            String account = body.optString("account");
            if (!passwords.containsKey(account)) {
                return error("帐号不存在");
            }
            if (!takeCaptcha(body)) {
                return error("验证码错误");
            }
            passwords.put(account, md5(body.optString("password")));
            return ok();
        });
        route("/account/delete_account", (body, headers) -> {
            if (!knownToken(body)) {
                return error("登录已失效，请重新登录");
            }
            String account = body.optString("account");
            passwords.remove(account);
            tokens.remove(account);
            return ok();
        });
        // Push answers carry result 0 when done, else a code and a desc.
        route("/message/auth", (body, headers) -> {
            String appId = body.optString("appId");
            if (appId.isEmpty()) {
                return push(10001, "appId不能为空");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            pushTokens.put(token, appId);
            return push(0, "请求成功").put("authToken", token);
        });
        // A message is taken from a holder of a push authToken or of an app login token.
        route("/message/send", (body, headers) -> {
            String token = headers.getFirst("authToken");
            if (token == null || !(pushTokens.containsKey(token) || tokens.containsValue(token))) {
                return push(10002, "authToken无效").put("invalidUser", new JSONObject()
                        .put("status", 1).put("userid", body.optString("alias", body.optString("regId"))));
            }
            if (body.optString("title").isEmpty() || body.optString("content").isEmpty()) {
                return push(10003, "title和content不能为空");
            }
            String taskId = UUID.randomUUID().toString().replace("-", "");
            pushes.add(new JSONObject(body.toString()).put("authToken", token).put("taskId", taskId));
            return push(0, "请求成功").put("taskId", taskId);
        });
        route("/version/newest_version", (body, headers) -> ok().put("versionCode", versionCode)
                .put("versionName", versionName).put("apkUrl", apkUrl).put("desc", desc));
        server.start();
    }

    public void route(String path, Answer answer) {
        routes.put(path, answer);
    }

    /** The base URL to give doctortodo.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Answer answer = routes.get(path);
        int status = 200;
        String reply;
        String type = "application/json; charset=utf-8";
        if (path.equals("/agreement") || path.equals("/policy")) {
            type = "text/html; charset=utf-8";
            reply = "<html><body><h1>" + (path.equals("/policy") ? "用户隐私政策" : "服务协议") + "</h1></body></html>";
        } else if (answer == null) {
            status = 404;
            reply = error("no such path: " + path).toString();
        } else {
            String text = read(exchange.getRequestBody());
            try {
                reply = answer.answer(text.isEmpty() ? new JSONObject() : new JSONObject(text), exchange.getRequestHeaders()).toString();
            } catch (Exception e) {
                reply = error(String.valueOf(e.getMessage())).toString();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public boolean knownToken(JSONObject body) {
        String token = tokens.get(body.optString("account"));
        return token != null && token.equals(body.optString("token"));
    }

    /** True when the request's capcha is the one last sent to its account; a captcha is used once. */
    public boolean takeCaptcha(JSONObject body) {
        String account = body.optString("account");
        String capcha = captchas.get(account);
        if (capcha == null || !capcha.equals(body.optString("capcha"))) {
            return false;
        }
        captchas.remove(account);
        return true;
    }

    public String newToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account, token);
        return token;
    }

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("result", 1);
    }

    public static JSONObject push(int result, String desc) throws Exception {
        return new JSONObject().put("result", result).put("desc", desc);
    }

    public static JSONObject error(String message) {
        try {
            return new JSONObject().put("result", 0).put("error_msg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Starts the server on the port given (default 8080) and prints the URL for doctortodo.serverUrl. */
    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App server stand-in at " + appServer.url());
    }
}

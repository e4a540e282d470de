// Stand-in for the SDK's back end (API server and sign-in service), which can't be had here.
// Answers from a properties file on 127.0.0.1:<port>. Run: java stubs/StubServer.java [file]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public final Properties props;
    public final HttpServer server;
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    public StubServer(Properties props, int port) throws IOException {
        this.props = props;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        String body = "";
        if (path.equals("/holiday")) {
            body = "{\"holidays\":" + list("holidays", true) + ",\"rests\":" + list("rests", true) + "}";
        } else if (path.equals("/init")) {
            body = "{\"maintenance\":" + quote("maintenance") + ",\"permissions\":" + list("permissions", false) + "}";
        } else if (path.equals("/login")) {
            body = login(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else if (path.equals("/web-login")) {
            body = "<form action=\"/web-login/done\">账号<input name=\"account\">昵称<input name=\"nick\">"
                    + "<input type=\"hidden\" name=\"platform\" value=\"web\"><input type=\"hidden\" name=\"rid\" value=\""
                    + UUID.randomUUID() + "\"><button>登录</button></form>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String login(String request) {
        Matcher m = Pattern.compile("\"account\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(request);
        String account = m.find() ? m.group(1) : "";
        if (account.isEmpty()) {
            return "{\"code\":2001,\"msg\":\"账号为空\"}";
        }
        if (Arrays.asList(props.getProperty("banned", "").split(",")).contains(account)) {
            return "{\"code\":2002,\"ban\":{\"title\":" + quote("ban.title") + ",\"message\":" + quote("ban.message")
                    + ",\"buttonText\":" + quote("ban.button") + "}}";
        }
        return "{\"code\":100,\"token\":\"" + UUID.randomUUID() + "\"}";
    }

    // a comma-separated property as a JSON array of strings or numbers
    private String list(String key, boolean strings) {
        StringBuilder sb = new StringBuilder();
        for (String item : props.getProperty(key, "").split(",")) {
            if (!item.trim().isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append(strings ? "\"" + item.trim() + "\"" : item.trim());
            }
        }
        return "[" + sb + "]";
    }

    // a property as a JSON string
    private String quote(String key) {
        return "\"" + props.getProperty(key, "").replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    public static void main(String[] args) throws IOException {
        Properties props = new Properties();
        props.load(new InputStreamReader(new FileInputStream(args.length > 0 ? args[0] : "stubs/stub.properties"), StandardCharsets.UTF_8));
        System.out.println("stand-in on 127.0.0.1:" + new StubServer(props, Integer.parseInt(props.getProperty("port", "8090"))).port());
    }
}

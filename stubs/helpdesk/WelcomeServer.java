package helpdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the helpdesk's welcome endpoint that HotlineChatFragment.requestWelcomeMessage asks
 * (the HotlineBean's welcomeUrl points at it): a GET with tenantId and queueName answers, as plain text,
 * the welcome text kept for that queue, and an empty answer for a queue it doesn't know.
 *
 * Usage: java -cp target/classes helpdesk.WelcomeServer PORT [queue:text ...]
 */
public class WelcomeServer {
    private final Map<String, String> texts = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        WelcomeServer welcome = new WelcomeServer();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split(":", 2);
            welcome.put(pair[0], pair[1]);
        }
        welcome.start(Integer.parseInt(args[0]));
        System.out.println("helpdesk welcome stand-in on port " + welcome.getPort());
    }

    public synchronized void put(String queue, String text) {
        texts.put(queue, text);
    }

    /** Starts on a loopback port (0: a free one). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/webimplugin/welcome", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        String text;
        if (!exchange.getRequestMethod().equals("GET") || !query.containsKey("tenantId") || !query.containsKey("queueName")) {
            status = 400;
            text = "a GET with tenantId and queueName";
        } else {
            synchronized (this) {
                text = texts.getOrDefault(query.get("queueName"), "");
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

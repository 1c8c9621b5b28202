package report;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the report server behind SDKClass.m_strPostURL (not here): a receiver on this
 * machine that prints each form posted to it, field by field, and keeps it in forms.
 * On its own: java -cp target/classes report.ReportReceiver [port]
 */
public class ReportReceiver {
    public final BlockingQueue<Map<String, String>> forms = new LinkedBlockingQueue<>();
    private final HttpServer server;

    private ReportReceiver(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::receive);
        server.start();
    }

    public static ReportReceiver start(int port) throws IOException {
        return new ReportReceiver(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void receive(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String field : body.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        StringBuilder out = new StringBuilder("form " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        form.forEach((key, value) -> out.append("\n  ").append(key).append(" = ").append(value));
        System.out.println(out);
        forms.add(form);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        ReportReceiver receiver = start(args.length > 0 ? Integer.parseInt(args[0]) : 6041);
        System.out.println("report receiver at " + receiver.url());
    }
}

// Stand-in for the stats server at http://radio-stats.example/android/ (it can't be had here):
// a small working replacement on port 80 of this machine, which stubs/hosts points that name at.
// Run: java stubs/StatsServer.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class StatsServer {
    /** session_id -> the station of that session's latest report */
    private static final Map<String, String> sessions = new HashMap<>();
    /** radio_id -> number of favorites */
    private static final Map<String, Integer> favorites = new TreeMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/android/russianradio_stats_2.php", exchange -> {
            Map<String, String> form = form(exchange);
            synchronized (sessions) {
                sessions.put(form.get("session_id"), form.get("station"));
            }
            System.out.println("session " + form);
            answer(exchange, "");
        });
        server.createContext("/android/get_russianradio_stats.php", exchange -> {
            Map<String, Integer> counts = new TreeMap<>();
            synchronized (sessions) {
                sessions.values().forEach(station -> counts.merge(station, 1, Integer::sum));
            }
            StringJoiner body = new StringJoiner("%");
            counts.forEach((station, count) -> body.add(station + "||" + count));
            answer(exchange, body.toString());
        });
        server.createContext("/android/russianradiofavorite.php", exchange -> {
            Map<String, String> form = form(exchange);
            String id = form.get("radio_id");
            int change = Integer.parseInt(form.getOrDefault("add", "0")) - Integer.parseInt(form.getOrDefault("remove", "0"));
            synchronized (favorites) {
                System.out.println("favorite " + id + ": " + favorites.merge(id, change, Integer::sum));
            }
            answer(exchange, "");
        });
        server.start();
        System.out.println("stats server on port 80");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

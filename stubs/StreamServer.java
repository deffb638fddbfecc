// Stand-in for a station's stream server (it can't be had here): an endless stream of placeholder
// audio bytes on a port of this machine, with ICY metadata blocks carrying the given StreamTitle
// when the request asks for them with Icy-MetaData: 1.
// Run: java stubs/StreamServer.java PORT 'StreamTitle text'
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class StreamServer {
    private static final int META_INT = 8192;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String title = args.length > 1 ? args[1] : "";
        byte[] metadata = metadata(title);
        byte[] audio = new byte[META_INT];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.getResponseHeaders().set("icy-name", "stub stream");
            if (icy) {
                exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
            }
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                while (true) {
                    out.write(audio);
                    if (icy) {
                        out.write(metadata);
                    }
                    out.flush();
                    Thread.sleep(500);
                }
            } catch (IOException | InterruptedException closed) {
                // the listener went away
            }
        });
        server.start();
        System.out.println("stream server on port " + port + ", StreamTitle '" + title + "'");
    }

    /** One metadata block: a length byte (in 16-byte units), then StreamTitle='...'; padded with zeros. */
    private static byte[] metadata(String title) {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }
}

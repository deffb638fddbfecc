package a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/** The stream-metadata reader against a local stream that sends 5 audio bytes before each block. */
public class MetaReaderTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private MetaReader reader(String metaInt, String metadata) throws IOException {
        byte[] text = metadata.getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(new byte[5]);
        body.write(blocks);
        body.write(Arrays.copyOf(text, blocks * 16));
        body.write(new byte[5]);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (metaInt != null && "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))) {
                exchange.getResponseHeaders().set("icy-metaint", metaInt);
            }
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        return new MetaReader(new URL("http://localhost:" + server.getAddress().getPort() + "/stream"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void artistAndTitleAreSplitAtTheFirstDashOfOneRead() throws IOException {
        MetaReader reader = reader("5", "StreamTitle='Don't Stop - Live - 1979';StreamUrl='http://x';");
        assertEquals("Don't Stop", reader.getArtist());
        assertEquals("Live - 1979", reader.getTitle());
        assertEquals("http://x", reader.getMetadata().get("StreamUrl"));
        assertEquals(1, requests.get());
    }

    @Test
    public void aTitleWithoutDashIsTheArtistAlone() throws IOException {
        MetaReader reader = reader("5", "StreamTitle='News';");
        assertEquals("News", reader.getArtist());
        assertEquals("", reader.getTitle());
    }

    @Test
    public void noStreamTitleGivesEmptyParts() throws IOException {
        MetaReader reader = reader("5", "StreamUrl='http://x';");
        assertEquals("", reader.getArtist());
        assertEquals("", reader.getTitle());
    }

    @Test
    public void aStreamWithoutIcyMetaintGivesNoMetadata() throws IOException {
        MetaReader reader = reader(null, "StreamTitle='News';");
        assertTrue(reader.getMetadata().isEmpty());
        assertEquals("", reader.getArtist());
    }
}

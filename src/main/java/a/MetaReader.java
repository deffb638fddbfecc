package a;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a stream's ICY metadata (StreamTitle, StreamUrl, ...) once, and splits StreamTitle into
 * artist and title.
 */
public class MetaReader {
    private static final Pattern PAIR = Pattern.compile("(\\w+)='(.*?)';", Pattern.DOTALL);

    private final URL url;
    private Map<String, String> metadata;

    public MetaReader(URL url) {
        this.url = url;
    }

    /**
     * The first metadata block of the stream. A response without icy-metaint gives an empty map.
     */
    public Map<String, String> getMetadata() throws IOException {
        if (metadata != null) {
            return metadata;
        }
        metadata = new HashMap<>();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String metaInt = connection.getHeaderField("icy-metaint");
            if (metaInt == null) {
                return metadata;
            }
            DataInputStream in = new DataInputStream(connection.getInputStream());
            in.skipNBytes(Integer.parseInt(metaInt.trim()));
            byte[] block = new byte[in.readUnsignedByte() * 16];
            in.readFully(block);
            Matcher pair = PAIR.matcher(new String(block, StandardCharsets.UTF_8));
            while (pair.find()) {
                metadata.put(pair.group(1), pair.group(2));
            }
        } finally {
            connection.disconnect();
        }
        return metadata;
    }

    /** The artist: StreamTitle before the first " - ", or the whole title without one. */
    public String getArtist() throws IOException {
        String title = getMetadata().getOrDefault("StreamTitle", "");
        int dash = title.indexOf(" - ");
        return (dash < 0 ? title : title.substring(0, dash)).trim();
    }

    /** The title: StreamTitle after the first " - ", or "" without one. */
    public String getTitle() throws IOException {
        String title = getMetadata().getOrDefault("StreamTitle", "");
        int dash = title.indexOf(" - ");
        return dash < 0 ? "" : title.substring(dash + 3).trim();
    }
}

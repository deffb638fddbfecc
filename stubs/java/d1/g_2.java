// Stand-in for an analytics library's event recorder (package d1, not served by a registry):
// it records each value under its key and logs it.
package d1;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    private static g_2 instance;
    private final Map<String, Integer> values = new HashMap<>();

    public static synchronized g_2 a() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public synchronized void a(String key, int value) {
        values.put(key, value);
        Log.i("d1", key + "=" + value);
    }
}

// Stand-in for Google Mobile Ads' interstitial ad (not served by a registry): it loads at once and shows nothing.
package m3;

import android.app.Activity;
import android.content.Context;

import a3.g_2;
import a3.k_2;

public class a_2 {
    private k_2 callback;

    public static void b(Context context, String adUnitId, g_2 adRequest, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    /** Shows nothing; the full-screen callback is told that the ad was shown and dismissed. */
    public void e(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}

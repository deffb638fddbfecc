// Stand-in for Google Mobile Ads' interstitial load callback (not served by a registry).
package m3;

import a3.l_2;

public abstract class b_2 {
    public void a(l_2 loadError) {
    }

    public void b(a_2 interstitialAd) {
    }
}

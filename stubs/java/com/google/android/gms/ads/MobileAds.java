// Stand-in for Google Mobile Ads' MobileAds (not served by a registry): initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import g3.b_2;
import g3.c_2;

public class MobileAds {
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}

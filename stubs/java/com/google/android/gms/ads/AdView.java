// Stand-in for Google Mobile Ads' banner view (not served by a registry): a plain View that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import a3.d_2;
import a3.g_2;

public class AdView extends View {
    private d_2 adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: no ad server is reached. */
    public void b(g_2 adRequest) {
        Log.d("AdView", "banner load requested");
    }

    public void setAdListener(d_2 adListener) {
        this.adListener = adListener;
    }
}

// Stand-in for the ad service's banner library (not the real one): there is no ad network here,
// so no ad is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The banner view: its load always fails, as no ad can be had. */
public class AdView extends View implements Ad {

    private AdListener adListener;

    private final int heightPixels;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightPixels = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
    }

    /** As tall as its size names, as wide as its container allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(heightPixels, heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub always reports error 1001 at once, while the library requests an ad over the
     * network and answers later.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(1001, "No fill: no ad network here"));
        }
    }

    public void destroy() {
        adListener = null;
    }
}

// Stand-in for the ad service's banner library (not the real one): there is no ad network here,
// so no ad is ever shown.
package com.facebook.ads;

public interface AdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

// Stand-in for the ad service's banner library (not the real one): there is no ad network here,
// so no ad is ever shown.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only this size exists in this stub; the library also offers others, such as
     * BANNER_HEIGHT_90.
     */
    BANNER_HEIGHT_50(50);

    /** The banner's height in dp. */
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}

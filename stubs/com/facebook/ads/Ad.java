// Stand-in for the ad service's banner library (not the real one): there is no ad network here,
// so no ad is ever shown.
package com.facebook.ads;

/**
 * Declares nothing in this stub, unlike the library's Ad interface, which declares methods such as
 * loadAd and destroy.
 */
public interface Ad {
}

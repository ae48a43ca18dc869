// Stand-in for AMap search's RegeocodeResult.
package com.amap.api.services.geocoder;

/**
 * Hands back the address it was built with, unchanged.
 */
public class RegeocodeResult {
    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}

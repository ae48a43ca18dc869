// Stand-in helper (no AMap counterpart): Web Mercator pixels of the stand-in map (256 px world at zoom 0).
package com.amap.api.maps;

final class Mercator {
    private static final double MAX_LATITUDE = 85.05112878;
    static final double EARTH_RADIUS = 6378137;

    private Mercator() {
    }

    static double size(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double longitude, double zoom) {
        return (longitude + 180) / 360 * size(zoom);
    }

    static double y(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size(zoom);
    }

    static double longitude(double x, double zoom) {
        return x / size(zoom) * 360 - 180;
    }

    static double latitude(double y, double zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size(zoom)))));
    }

    static double metresPerPixel(double latitude, double zoom) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / size(zoom);
    }
}

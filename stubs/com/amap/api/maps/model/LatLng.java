/* Stand-in for AMap 3D map SDK's LatLng (com.amap.api.maps, not usable: native renderer, no overlay classes). */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

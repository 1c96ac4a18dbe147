/* Stand-in for AMap 3D map SDK's CameraPosition (com.amap.api.maps, not usable): where the map looks and how close. */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

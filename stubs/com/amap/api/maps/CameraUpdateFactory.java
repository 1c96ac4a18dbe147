/* Stand-in for AMap 3D map SDK's CameraUpdateFactory (com.amap.api.maps, not usable). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    /** Centres the box and zooms so that its larger side fits the map (Web Mercator: 360 degrees at zoom 0). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                        bounds.northeast.longitude - bounds.southwest.longitude);
                float zoom = span <= 0 ? AMap.MAX_ZOOM : (float) Math.min(AMap.MAX_ZOOM, Math.log(360 / span) / Math.log(2));
                return new CameraPosition(center, Math.max(AMap.MIN_ZOOM, zoom));
            }
        };
    }
}

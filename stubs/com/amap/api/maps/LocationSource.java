/* Stand-in for AMap 3D map SDK's LocationSource (com.amap.api.maps, not usable): who feeds the map's my-location layer. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

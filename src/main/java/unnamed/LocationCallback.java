/*
 * Adapts the AMap location listener to ActivityObserver. Every location update goes unchanged to
 * the observer given at construction, which must be non-null.
 */
package unnamed;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 把高德定位结果转给页面
 */
public class LocationCallback implements AMapLocationListener {
    private final ActivityObserver observer;

    public LocationCallback(ActivityObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        observer.onLocationChanged(aMapLocation);
    }
}

/*
 * Callback for pages that receive AMap location updates.
 */
package unnamed;

import com.amap.api.location.AMapLocation;

/**
 * 接收定位结果的页面
 */
public interface ActivityObserver {
    void onLocationChanged(AMapLocation aMapLocation);
}

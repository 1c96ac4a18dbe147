/*
 * Controls the AMap camera zoom: initCamera jumps to level 15, and updateMapLatLng clamps any zoom
 * above 17 back down to 17.
 */
package belletec.plugins.m.cordova.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

/**
 * 地图视角: 初始缩放级别, 覆盖物缩放后不超过街道级别
 */
public class MAmapCameraUtil {
	public static final float INIT_ZOOM = 15f;
	public static final float MAX_ZOOM = 17f;

	public static void initCamera(AMap aMap) {
		aMap.moveCamera(CameraUpdateFactory.zoomTo(INIT_ZOOM));
	}

	public static void updateMapLatLng(AMap aMap) {
		// Only zoom levels above 17 are changed; lower levels stay as they are.
		if (aMap.getCameraPosition().zoom > MAX_ZOOM) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(MAX_ZOOM));
		}
	}
}

/* Stand-in for AMap search SDK's DrivePath (com.amap.api.services, not usable). */
package com.amap.api.services.route;

import org.json.JSONObject;

public class DrivePath extends Path {
    DrivePath(JSONObject json) {
        super(json);
    }
}

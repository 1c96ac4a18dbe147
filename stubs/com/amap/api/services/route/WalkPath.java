/* Stand-in for AMap search SDK's WalkPath (com.amap.api.services, not usable). */
package com.amap.api.services.route;

import org.json.JSONObject;

public class WalkPath extends Path {
    WalkPath(JSONObject json) {
        super(json);
    }
}

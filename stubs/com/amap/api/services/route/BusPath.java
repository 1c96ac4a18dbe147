/* Stand-in for AMap search SDK's BusPath (com.amap.api.services, not usable). */
package com.amap.api.services.route;

import org.json.JSONObject;

public class BusPath extends Path {
    BusPath(JSONObject json) {
        super(json);
    }
}

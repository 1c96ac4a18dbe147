/* Stand-in for AMap search SDK's Path (com.amap.api.services, not usable): one planned route's length (m) and time (s). */
package com.amap.api.services.route;

import org.json.JSONObject;

public class Path {
    private final float distance;
    private final long duration;

    Path(JSONObject json) {
        distance = (float) json.optDouble("distance", 0);
        duration = json.optLong("duration", 0);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}

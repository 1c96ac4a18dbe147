/* Stand-in for AMap search SDK's PoiItem (com.amap.api.services, not usable). */
package com.amap.api.services.core;

import org.json.JSONObject;

/**
 * Holds only id, point, name and address, while the SDK's PoiItem also carries fields such as
 * distance and telephone.
 */
public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    /** One entry of the web service's "pois". */
    public static PoiItem fromJson(JSONObject json) {
        return new PoiItem(json.optString("id"), LatLonPoint.parse(json.optString("location")),
                json.optString("name"), json.optString("address"));
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public String toString() {
        return title;
    }
}

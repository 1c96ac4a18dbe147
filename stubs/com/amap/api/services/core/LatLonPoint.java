/* Stand-in for AMap search SDK's LatLonPoint (com.amap.api.services: the served search jars don't fit the code, see ServiceSettings). */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** "lng,lat" as the web service writes a location. */
    static LatLonPoint parse(String location) {
        if (location == null || location.indexOf(',') < 0) {
            return null;
        }
        String[] parts = location.split(",");
        return new LatLonPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
    }

    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}

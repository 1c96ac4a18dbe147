/*
 * Stand-in for AMap search SDK's ServiceSettings (com.amap.api.services). The served search jars don't fit
 * the code (9.x: OnRouteSearchListener gains onRideRouteSearched and success is 1000, the code expects 0;
 * 6.5.0 is a mispackaged bundle), so the stand-in asks a web service in the AMap REST v3 form
 * (place/text, place/around, place/detail, direction/transit/integrated, direction/driving, direction/walking).
 * Its address is this setting, unset by default: then every search reports rcode 27 (network error).
 */
package com.amap.api.services.core;

public class ServiceSettings {
    private static final ServiceSettings INSTANCE = new ServiceSettings();

    private String apiUrl;

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}

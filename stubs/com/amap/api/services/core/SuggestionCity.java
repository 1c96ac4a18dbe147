/* Stand-in for AMap search SDK's SuggestionCity (com.amap.api.services, not usable). */
package com.amap.api.services.core;

import org.json.JSONObject;

public class SuggestionCity {
    private final String cityName;
    private final String cityCode;
    private final String adCode;

    public SuggestionCity(JSONObject json) {
        cityName = json.optString("name");
        cityCode = json.optString("citycode");
        adCode = json.optString("adcode");
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}

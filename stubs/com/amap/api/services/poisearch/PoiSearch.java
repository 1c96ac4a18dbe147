/* Stand-in for AMap search SDK's PoiSearch (com.amap.api.services, not usable): keyword/around/id searches through ServiceRequest. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceRequest;
import com.amap.api.services.core.SuggestionCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ServiceRequest.Callback callback = new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rcode) {
                if (listener != null) {
                    listener.onPoiSearched(json == null ? null : toResult(json), rcode);
                }
            }
        };
        if (bound == null) {
            ServiceRequest.get("/v3/place/text", callback, "keywords", query.keyWord, "types", query.type,
                    "city", query.city, "offset", query.pageSize, "page", query.pageNum + 1);
        } else {
            ServiceRequest.get("/v3/place/around", callback, "keywords", query.keyWord, "types", query.type,
                    "city", query.city, "location", bound.center, "radius", bound.radius,
                    "sortrule", bound.distanceSort ? "distance" : "weight", "offset", query.pageSize, "page", query.pageNum + 1);
        }
    }

    public void searchPOIIdAsyn(String poiId) {
        ServiceRequest.get("/v3/place/detail", new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rcode) {
                JSONArray pois = json == null ? null : json.optJSONArray("pois");
                if (listener != null) {
                    listener.onPoiItemSearched(pois == null || pois.length() == 0 ? null : PoiItem.fromJson(pois.optJSONObject(0)), rcode);
                }
            }
        }, "id", poiId);
    }

    private PoiResult toResult(JSONObject json) {
        List<PoiItem> pois = new ArrayList<PoiItem>();
        JSONArray array = json.optJSONArray("pois");
        for (int i = 0; array != null && i < array.length(); i++) {
            pois.add(PoiItem.fromJson(array.optJSONObject(i)));
        }
        List<SuggestionCity> cities = new ArrayList<SuggestionCity>();
        JSONObject suggestion = json.optJSONObject("suggestion");
        JSONArray array2 = suggestion == null ? null : suggestion.optJSONArray("cities");
        for (int i = 0; array2 != null && i < array2.length(); i++) {
            cities.add(new SuggestionCity(array2.optJSONObject(i)));
        }
        return new PoiResult(query, pois, cities);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rcode);

        void onPoiItemSearched(PoiItem item, int rcode);
    }

    public static class Query {
        private final String keyWord;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyWord, String type, String city) {
            this.keyWord = keyWord;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}

/* Stand-in for AMap search SDK's RouteSearch (com.amap.api.services, not usable): bus/drive/walk route planning through ServiceRequest. */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private OnRouteSearchListener listener;

    /**
     * The context is ignored here, unlike AMap's RouteSearch, which reads the app's key through
     * it; requests go to the address set in ServiceSettings.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        ServiceRequest.get("/v3/direction/transit/integrated", new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rcode) {
                List<BusPath> paths = new ArrayList<BusPath>();
                for (JSONObject path : paths(json, "transits")) {
                    paths.add(new BusPath(path));
                }
                if (listener != null) {
                    listener.onBusRouteSearched(json == null ? null
                            : new BusRouteResult(query.fromAndTo.from, query.fromAndTo.to, paths), rcode);
                }
            }
        }, "origin", query.fromAndTo.from, "destination", query.fromAndTo.to, "city", query.city,
                "strategy", query.mode, "nightflag", query.nightFlag);
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        ServiceRequest.get("/v3/direction/driving", new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rcode) {
                List<DrivePath> paths = new ArrayList<DrivePath>();
                for (JSONObject path : paths(json, "paths")) {
                    paths.add(new DrivePath(path));
                }
                if (listener != null) {
                    listener.onDriveRouteSearched(json == null ? null
                            : new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, paths), rcode);
                }
            }
        }, "origin", query.fromAndTo.from, "destination", query.fromAndTo.to, "strategy", query.mode,
                "avoidroad", query.avoidRoad == null || query.avoidRoad.length() == 0 ? null : query.avoidRoad);
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        ServiceRequest.get("/v3/direction/walking", new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rcode) {
                List<WalkPath> paths = new ArrayList<WalkPath>();
                for (JSONObject path : paths(json, "paths")) {
                    paths.add(new WalkPath(path));
                }
                if (listener != null) {
                    listener.onWalkRouteSearched(json == null ? null
                            : new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to, paths), rcode);
                }
            }
        }, "origin", query.fromAndTo.from, "destination", query.fromAndTo.to);
    }

    private static List<JSONObject> paths(JSONObject json, String name) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONObject route = json == null ? null : json.optJSONObject("route");
        JSONArray array = route == null ? null : route.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rcode);

        void onDriveRouteSearched(DriveRouteResult result, int rcode);

        void onWalkRouteSearched(WalkRouteResult result, int rcode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String avoidRoad;

        /**
         * passedByPoints and avoidPolygons are dropped, so the driving request carries no
         * waypoints or avoided areas, unlike AMap's DriveRouteQuery, whose route passes through
         * those points and goes around those polygons.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.avoidRoad = avoidRoad;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }
}

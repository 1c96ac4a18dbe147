/* Stand-in for AMap 3D map SDK's Marker (com.amap.api.maps, not usable): a point on the map with title, snippet and info window state. */
package com.amap.api.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private String snippet;
    private boolean infoWindowShown;
    private final java.util.List<Marker> owner;

    public Marker(MarkerOptions options, java.util.List<Marker> owner) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        owner.remove(this);
    }
}

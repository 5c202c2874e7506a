// Stand-in for the AMap map SDK's Marker: the map (AMap.addMarker) supplies the info-window and removal parts.
package com.amap.api.maps.model;

public abstract class Marker {
    private final MarkerOptions options;
    private Object object;

    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();

    public abstract boolean isInfoWindowShown();

    public abstract void remove();
}

// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): a marker on the map, holding its options.
package com.amap.api.maps.model;

public class Marker {
    /** Told when a marker's look changes or it leaves the map. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private boolean infoWindowEnable = true;
    private Object object;
    private final Host host;

    /** Made by AMap.addMarker; ids run "Marker1", "Marker2", ... in the order added. */
    public Marker(String id, MarkerOptions options, Host host) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.host = host;
    }

    public String getId() {
        return id;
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

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.onMarkerChanged(this);
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        host.onMarkerRemoved(this);
    }
}

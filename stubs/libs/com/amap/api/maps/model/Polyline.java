// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line on the map (e.g. a walking route).
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    /** Told when the line leaves the map. */
    public interface Host {
        void onPolylineRemoved(Polyline polyline);
    }

    private final PolylineOptions options;
    private final Host host;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options, Host host) {
        this.options = options;
        this.host = host;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        host.onPolylineRemoved(this);
    }
}

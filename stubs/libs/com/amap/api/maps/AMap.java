// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap): the map's state (markers, lines, camera, my location, listeners) behind a MapView.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Host, Polyline.Host {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private int markerCount;
    // The camera starts over central Beijing at zoom 10.
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsShown = true;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    Location myLocation;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.invalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Ids run "Marker1", "Marker2", ... in the order the markers are added. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + (++markerCount), options, this);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** The markers on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker is returned here, wherever it lies, whereas the SDK returns only the
        // markers inside the visible screen area.
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fitBounds(update);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = clampZoom(update.zoom);
        }
        view.invalidate();
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }

    public void setMapType(int mapType) {
        // Stored but never read here, so the map looks the same for any type, unlike the SDK,
        // which switches its map style.
        this.mapType = mapType;
    }

    public void showBuildings(boolean shown) {
        // Stored but never read here, so no buildings are ever drawn, unlike the SDK, which shows
        // or hides 3D buildings.
        buildingsShown = shown;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Turning it on activates the location source, which then reports my location to the map. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        // With no location source set, nothing reports a location here, whereas the SDK then
        // locates the device by itself.
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
        if (!enabled) {
            myLocation = null;
        }
        view.invalidate();
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Told once the view has been laid out; at once (posted) if that has happened already. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    /** What a tap on the marker does: tells the marker click listener. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** What a tap on the map away from markers does: tells the map click listener. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        view.invalidate();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        view.invalidate();
    }

    @Override
    public void onPolylineRemoved(Polyline polyline) {
        polylines.remove(polyline);
        view.invalidate();
    }

    void onViewLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        mapLoadedListener = null;
    }

    // Web Mercator projection: the world is 256 dp wide at zoom 0 and doubles with each level.

    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private static double mercator(double latitude) {
        double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    private static double inverseMercator(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
    }

    /** Screen position (px) of a point, for the current camera. */
    float[] toScreen(LatLng point) {
        double world = worldSize();
        float x = (float) (viewWidth() / 2.0 + (point.longitude - target.longitude) / 360.0 * world);
        float y = (float) (viewHeight() / 2.0 - (mercator(point.latitude) - mercator(target.latitude)) / (2 * Math.PI) * world);
        return new float[]{x, y};
    }

    /** The point shown at a screen position (px). */
    LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double lng = target.longitude + (x - viewWidth() / 2.0) / world * 360.0;
        double lat = inverseMercator(mercator(target.latitude) - (y - viewHeight() / 2.0) / world * 2 * Math.PI);
        return new LatLng(lat, lng);
    }

    /** Moves the camera by a drag of (dx, dy) px. */
    void panBy(float dx, float dy) {
        target = fromScreen(viewWidth() / 2f + dx, viewHeight() / 2f + dy);
        view.invalidate();
    }

    private void fitBounds(CameraUpdate update) {
        double north = mercator(update.bounds.northeast.latitude);
        double south = mercator(update.bounds.southwest.latitude);
        target = new LatLng(inverseMercator((north + south) / 2),
                (update.bounds.northeast.longitude + update.bounds.southwest.longitude) / 2);
        double spanX = (update.bounds.northeast.longitude - update.bounds.southwest.longitude) / 360.0;
        double spanY = (north - south) / (2 * Math.PI);
        double w = Math.max(1, viewWidth() - 2 * update.padding);
        double h = Math.max(1, viewHeight() - 2 * update.padding);
        double tile = 256 * view.getResources().getDisplayMetrics().density;
        double fit = Double.MAX_VALUE;
        if (spanX > 0) {
            fit = Math.min(fit, w / (spanX * tile));
        }
        if (spanY > 0) {
            fit = Math.min(fit, h / (spanY * tile));
        }
        if (fit != Double.MAX_VALUE) {
            zoom = clampZoom((float) (Math.log(fit) / Math.log(2)));
        }
    }

    private static float clampZoom(float z) {
        return Math.max(3f, Math.min(20f, z));
    }
}

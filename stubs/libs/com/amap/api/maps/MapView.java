// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapView): a plain view that draws the map's markers, lines and my location, pans by drag and reports taps.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {
    private static final String KEY_LAT = "amap_camera_lat";
    private static final String KEY_LNG = "amap_camera_lng";
    private static final String KEY_ZOOM = "amap_camera_zoom";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        map = new AMap(this);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera kept by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            map.target = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG));
            map.zoom = savedInstanceState.getFloat(KEY_ZOOM);
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * This does nothing here, while the SDK's view pauses its map rendering.
     */
    public void onPause() {
    }

    /** Turns my location off, which deactivates the location source. */
    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(KEY_LAT, map.target.latitude);
        outState.putDouble(KEY_LNG, map.target.longitude);
        outState.putFloat(KEY_ZOOM, map.zoom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.onViewLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat background is painted here, with no tiles, roads or labels as the SDK's view
        // draws.
        canvas.drawColor(Color.rgb(239, 235, 224));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float[] p = map.toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            paint.setColor(line.getOptions().getColor());
            paint.setStrokeWidth(line.getOptions().getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            float[] p = map.toScreen(marker.getPosition());
            Drawable icon = marker.getIcon() == null ? null : marker.getIcon().getDrawable(getContext());
            if (icon != null && icon.getIntrinsicWidth() > 0) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) (p[0] - w / 2f), (int) (p[1] - h), (int) (p[0] + w / 2f), (int) p[1]);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], 8 * density, paint);
            }
        }
        if (map.myLocation != null) {
            float[] p = map.toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            // The dot's colours are fixed here and the map's MyLocationStyle is never used, unlike
            // the SDK, which draws the style's stroke and fill.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p[0], p[1], 8 * density, paint);
            paint.setColor(Color.rgb(3, 145, 255));
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            // Only a one-finger drag is handled here, with no pinch zoom or rotation as in the
            // SDK's view.
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(x - downX, y - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(lastX - x, lastY - y);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    Marker marker = markerAt(x, y);
                    if (marker != null) {
                        // No info window is shown here, whatever the listener returns, unlike the
                        // SDK, which shows the marker's title and snippet when the listener
                        // returns false.
                        map.performMarkerClick(marker);
                    } else {
                        map.performMapClick(map.fromScreen(x, y));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost marker whose icon (or a 24dp circle round its point) holds (x, y). */
    private Marker markerAt(float x, float y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            float[] p = map.toScreen(marker.getPosition());
            Drawable icon = marker.getIcon() == null ? null : marker.getIcon().getDrawable(getContext());
            if (icon != null && icon.getIntrinsicWidth() > 0) {
                float w = icon.getIntrinsicWidth() / 2f;
                if (x >= p[0] - w && x <= p[0] + w && y >= p[1] - icon.getIntrinsicHeight() && y <= p[1]) {
                    return marker;
                }
            }
            if (Math.hypot(x - p[0], y - p[1]) <= 24 * density) {
                return marker;
            }
        }
        return null;
    }
}

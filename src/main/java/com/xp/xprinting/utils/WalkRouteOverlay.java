/*
 * Builds one list of map points: the start, then each walk step's polyline in order, then the
 * target. It draws the list as a single green line and can move the camera to fit it. addToMap
 * first removes any line it drew before, so a repeat call replaces the line rather than adding a
 * second one. removeFromMap does nothing when no line is drawn.
 */
package com.xp.xprinting.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：把起点、每一步的折线和终点连成一条线画在地图上
 * （只画线，不加标记，地图上打印机标记的顺序不变）
 */
public class WalkRouteOverlay {

    private AMap aMap;
    private List<LatLng> points = new ArrayList<>();
    private Polyline polyline;
    private int lineWidth;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        // The 6 dp width is converted to pixels, so on a density-3 screen the line is 18 px wide.
        lineWidth = Math.round(6 * context.getResources().getDisplayMetrics().density);
        points.add(toLatLng(start));
        // A null path or step list still draws a straight line from start to target.
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(toLatLng(point));
                }
            }
        }
        points.add(toLatLng(target));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void addToMap() {
        removeFromMap();
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(Color.parseColor("#4CB871")).width(lineWidth));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    //移动地图，让整条路线都显示出来
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The 100 is padding in pixels kept around the route bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}

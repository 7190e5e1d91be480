// Stand-in for the AMap search SDK (com.amap.api.services.route.WalkPath): a walking path; here one straight step from start to end.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkPath {
    /** Walking speed used for the duration, in metres per second. */
    private static final double WALK_SPEED = 1.2;
    private static final double EARTH_RADIUS = 6371008.8;

    private final float distance;
    private final long duration;
    private final List<WalkStep> steps = new ArrayList<>();

    WalkPath(LatLonPoint from, LatLonPoint to) {
        distance = (float) greatCircle(from, to);
        duration = Math.round(distance / WALK_SPEED);
        List<LatLonPoint> line = new ArrayList<>();
        line.add(from);
        line.add(to);
        steps.add(new WalkStep(line));
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }

    private static double greatCircle(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

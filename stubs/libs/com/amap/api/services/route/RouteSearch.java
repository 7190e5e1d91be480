// Stand-in for the AMap search SDK (com.amap.api.services.route.RouteSearch): plans a walking route as one straight path
// from start to end and answers on the main thread (1000 = success).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a walking query by posting to the main looper and giving the listener one straight
 * two-point path from start to end, or 1901 with no result when a point is missing; the AMap
 * service instead plans the route along walkable ways.
 */
public class RouteSearch {
    /** Result code of a successful search. */
    public static final int CODE_SUCCESS = 1000;
    /** Result code when the start or end point is missing. */
    public static final int CODE_INVALID_PARAMS = 1901;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
                if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
                    listener.onWalkRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                List<WalkPath> paths = new ArrayList<>();
                paths.add(new WalkPath(fromAndTo.getFrom(), fromAndTo.getTo()));
                listener.onWalkRouteSearched(new WalkRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), paths), CODE_SUCCESS);
            }
        });
    }
}

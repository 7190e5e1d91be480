// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker icon, kept as a drawable resource id.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The icon's drawable, for the map view that draws it. */
    public Drawable getDrawable(Context context) {
        return context.getResources().getDrawable(resId);
    }
}

// Stand-in for FlexboxLayout (com.google.android.flexbox.FlexDirection): main axis of a FlexboxLayoutManager.
package com.google.android.flexbox;

public final class FlexDirection {
    /** Items go left to right, rows top to bottom. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}

// Stand-in for FlexboxLayout (com.google.android.flexbox.FlexWrap): whether items break into several rows.
package com.google.android.flexbox;

public final class FlexWrap {
    /** An item that does not fit the row starts a new row. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}

// Stand-in for FlexboxLayout (com.google.android.flexbox.AlignItems): cross-axis alignment of items in a row.
package com.google.android.flexbox;

public final class AlignItems {
    /** Every item of a row gets the height of the row's tallest item. */
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}

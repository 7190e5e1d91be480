// Stand-in for FlexboxLayout (com.google.android.flexbox.FlexboxLayoutManager): RecyclerView items in rows that wrap, with flexGrow and stretch.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap;
    private int alignItems;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager() {
    }

    /**
     * The direction is stored but never read by onLayoutChildren, which always places items left
     * to right in rows; the library also lays out columns and reversed orders.
     */
    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    public void setFlexWrap(int flexWrap) {
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    public void setAlignItems(int alignItems) {
        if (this.alignItems != alignItems) {
            this.alignItems = alignItems;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound and attached on each layout, whether visible or not; the library's
        // manager lays out only what fills the view and recycles items scrolled out of it.
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            if (flexWrap == FlexWrap.WRAP && !row.isEmpty() && rowWidth + width > available) {
                y += layoutRow(row, rowWidth, available, y);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            y += layoutRow(row, rowWidth, available, y);
        }
        contentHeight = y + getPaddingBottom();
        int offset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        scrollOffset = offset;
        offsetChildrenVertical(-offset);
    }

    private static int margins(View child, boolean horizontal) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    private int outerWidth(View child) {
        return getDecoratedMeasuredWidth(child) + margins(child, true);
    }

    private int outerHeight(View child) {
        return getDecoratedMeasuredHeight(child) + margins(child, false);
    }

    /** Shares the free width by flexGrow, stretches if asked, lays the row out at top; returns its height. */
    private int layoutRow(List<View> row, int rowWidth, int available, int top) {
        float totalGrow = 0;
        int rowHeight = 0;
        for (View child : row) {
            totalGrow += ((LayoutParams) child.getLayoutParams()).getFlexGrow();
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        int free = available - rowWidth;
        // Any value other than STRETCH keeps items at the top of their row here; the library also
        // honours the other AlignItems values, such as center and baseline.
        boolean stretch = alignItems == AlignItems.STRETCH;
        int x = getPaddingLeft();
        for (View child : row) {
            float grow = ((LayoutParams) child.getLayoutParams()).getFlexGrow();
            int extra = free > 0 && totalGrow > 0 ? (int) (free * grow / totalGrow) : 0;
            if (extra > 0 || stretch) {
                int insetsH = getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
                int height = stretch ? rowHeight - margins(child, false) - insetsH : child.getMeasuredHeight();
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
            }
            int width = outerWidth(child);
            layoutDecoratedWithMargins(child, x, top, x + width, top + outerHeight(child));
            x += width;
        }
        return rowHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public float getFlexGrow() {
            return flexGrow;
        }

        /** Share of a row's free width this item takes; takes effect at the next layout. */
        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}

/*
 * Lays RecyclerView items out in rows, left to right, and starts a new row when the next item
 * would pass the right padding. onLayoutChildren places every item at once, then records the
 * content height and the current scroll offset. scrollVerticallyBy limits each scroll to that
 * height and moves the placed children, so it depends on a layout having run first.
 */
package com.xp.xprinting.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排列，一行放不下时换行，可上下滚动
 */
public class MyLayoutManager extends RecyclerView.LayoutManager {

    /**
     * How far the content is scrolled down, in pixels, kept between 0 and totalHeight minus the
     * view height.
     */
    private int verticalScrollOffset = 0;
    private int totalHeight = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wrap only when the item overflows and the row already holds something, so an item
            // wider than the row sits alone on its own row. For example, with 300 px of content
            // width and 120 px items, the third item starts at 240; 240 + 120 > 300, so it moves
            // down.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Subtracting the offset keeps a fresh layout at the current scroll position.
            layoutDecorated(child, left + lp.leftMargin, top + lp.topMargin - verticalScrollOffset,
                    left + w - lp.rightMargin, top + h - lp.bottomMargin - verticalScrollOffset);
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight = top + lineHeight + getPaddingBottom();
        // Pull the offset back when the content has shrunk: offset 500 with totalHeight 900 in a
        // 600 px view becomes 300.
        verticalScrollOffset = Math.min(verticalScrollOffset, Math.max(0, totalHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Trims dy so the offset stays within 0..maxOffset. At offset 280 of a 300 maximum, dy 50
        // moves only 20, and returning 20 tells RecyclerView that the edge was hit.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        int travel = dy;
        if (verticalScrollOffset + dy < 0) {
            travel = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > maxOffset) {
            travel = maxOffset - verticalScrollOffset;
        }
        verticalScrollOffset += travel;
        // Children move against the offset: scrolling down by 20 raises them by 20 px.
        offsetChildrenVertical(-travel);
        return travel;
    }
}

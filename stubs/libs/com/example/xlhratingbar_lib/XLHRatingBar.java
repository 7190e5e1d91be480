// Stand-in for XLHRatingBar 2.x (com.example.xlhratingbar_lib.XLHRatingBar): a row of star views; a tap on star n sets rating n.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Asks the IRatingView for numStars star views and repaints them from the rating; a tap gives a
 * whole-star rating and reports it. No stars appear until setRatingView is called.
 */
public class XLHRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onChange(float rating, int numStars);
    }

    private int numStars = 5;
    private float rating;
    private IRatingView ratingView;
    private OnRatingChangeListener onRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        rebuild();
    }

    public void setRatingView(IRatingView ratingView) {
        this.ratingView = ratingView;
        rebuild();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void rebuild() {
        removeAllViews();
        if (ratingView == null) {
            return;
        }
        for (int i = 0; i < numStars; i++) {
            ImageView star = ratingView.getRatingView(getContext(), numStars, i);
            final int position = i;
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = position + 1;
                    refresh();
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onChange(rating, numStars);
                    }
                }
            });
            addView(star);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            int state = ratingView.getCurrentState(rating, numStars, i);
            ((ImageView) getChildAt(i)).setImageResource(ratingView.getStateRes(i, state));
        }
    }
}

/*
 * Pinch gestures go to the ScaleGestureDetector, which calls onScale; there the scale is limited
 * and the image matrix is scaled around the focus point. One-finger drags while zoomed move the
 * same matrix. The first zoom switches from the fitted scale type to MATRIX, copying the current
 * image matrix so the picture does not jump. Returning to 1x switches back to FIT_CENTER, and at
 * 1x single-finger events get ImageView's default handling.
 */
package com.xp.xprinting.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x, around the fingers) and pans while zoomed.
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted image, kept within 1..MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * Last pointer position of a drag; each move translates by the difference from it.
     */
    private float lastX, lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // When one of two fingers lifts, the drag restarts from the finger that stays. Without
        // this, the next move would jump by the distance between the fingers.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2) {
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        // Pans only once zoomed or while a pinch is running, so plain taps keep working at 1x.
        if (scale == 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            // not zoomed: taps and long presses go to the view's own listeners
            super.onTouchEvent(event);
        } else if (event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Stops a scrolling parent from taking over the drag while the image is
                    // zoomed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    zoomMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    setImageMatrix(matrix);
                    break;
            }
        }
        return true;
    }

    /** Switches to matrix scaling, starting from the fitted image, on the first zoom. */
    private Matrix zoomMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        return matrix;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // The running scale is limited, and the factor is recomputed so the matrix takes only the
        // allowed step. At 3.5x, a factor of 1.5 would give 5.25, so next is 4 and the matrix
        // scales by 4 / 3.5 ≈ 1.14.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = next / scale;
        scale = next;
        // At exactly 1x the matrix is dropped and FIT_CENTER re-centres the image, discarding any
        // pan. The next zoom copies the fitted matrix again.
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            zoomMatrix().postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(matrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}

// Stand-in for SmartCropper (me.pqpo.smartcropperlib.view.CropImageView): an ImageView with four draggable corner points
// over its bitmap; crop() warps the chosen quadrilateral into an upright rectangle.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import me.pqpo.smartcropperlib.SmartCropper;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    /** Top-left, top-right, bottom-right, bottom-left, in the bitmap's pixels. */
    private Point[] cropPoints;
    private int dragging = -1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.rgb(0, 255, 255));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.rgb(0, 255, 255));
    }

    /** Shows the bitmap with the corners of the document found in it. */
    public void setImageToCrop(Bitmap bitmap) {
        setImageBitmap(bitmap);
        cropPoints = bitmap == null ? null : SmartCropper.scan(bitmap);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropPoints(Point[] points) {
        cropPoints = points;
        invalidate();
    }

    /** True when the four points make a convex quadrilateral (turning the same way at every corner). */
    public boolean canRightCrop() {
        if (bitmap == null || cropPoints == null || cropPoints.length != 4) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            Point a = cropPoints[i], b = cropPoints[(i + 1) % 4], c = cropPoints[(i + 2) % 4];
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            int s = Long.signum(cross);
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /** The quadrilateral warped (perspective) into a rectangle as wide as its longer horizontal edge and as tall as its longer vertical edge. */
    public Bitmap crop() {
        if (bitmap == null || cropPoints == null || cropPoints.length != 4) {
            return null;
        }
        Point tl = cropPoints[0], tr = cropPoints[1], br = cropPoints[2], bl = cropPoints[3];
        int width = (int) Math.max(Math.hypot(tr.x - tl.x, tr.y - tl.y), Math.hypot(br.x - bl.x, br.y - bl.y));
        int height = (int) Math.max(Math.hypot(bl.x - tl.x, bl.y - tl.y), Math.hypot(br.x - tr.x, br.y - tr.y));
        if (width < 1 || height < 1) {
            return null;
        }
        float[] src = {tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the outline and the corner dots are drawn here; the library's view also shades the
        // area outside the quadrilateral and shows a magnifier while a point is dragged.
        if (bitmap == null || cropPoints == null || cropPoints.length != 4) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            float[] p = toView(cropPoints[i]);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        canvas.drawPath(path, linePaint);
        for (Point point : cropPoints) {
            float[] p = toView(point);
            canvas.drawCircle(p[0], p[1], 8 * density, pointPaint);
        }
    }

    /** Dragging near a corner moves it, kept inside the bitmap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null || cropPoints.length != 4) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // Only the four corners can be grabbed here; the library's view can also drag the
            // midpoints of the edges.
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                double best = 32 * density;
                for (int i = 0; i < 4; i++) {
                    float[] p = toView(cropPoints[i]);
                    double d = Math.hypot(event.getX() - p[0], event.getY() - p[1]);
                    if (d <= best) {
                        best = d;
                        dragging = i;
                    }
                }
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    float[] p = {event.getX(), event.getY()};
                    Matrix inverse = new Matrix();
                    imageToView().invert(inverse);
                    inverse.mapPoints(p);
                    cropPoints[dragging].set(
                            Math.max(0, Math.min(bitmap.getWidth(), Math.round(p[0]))),
                            Math.max(0, Math.min(bitmap.getHeight(), Math.round(p[1]))));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Matrix imageToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toView(Point point) {
        float[] p = {point.x, point.y};
        imageToView().mapPoints(p);
        return p;
    }
}

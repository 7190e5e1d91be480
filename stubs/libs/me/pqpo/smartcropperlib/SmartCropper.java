// Stand-in for SmartCropper (me.pqpo.smartcropperlib.SmartCropper): finds a document on a plain background as the box
// round the pixels that stand out from the picture's border; the whole picture when none stands out.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

public class SmartCropper {
    /** Side of the reduced copy that is searched. */
    private static final int SAMPLE = 160;

    /** Corners of the document: top-left, top-right, bottom-right, bottom-left, in the bitmap's pixels. */
    public static Point[] scan(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float step = Math.max(1f, Math.max(width, height) / (float) SAMPLE);
        int w = Math.max(1, (int) (width / step));
        int h = Math.max(1, (int) (height / step));
        float[] lum = new float[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(Math.min(width - 1, (int) (x * step)), Math.min(height - 1, (int) (y * step)));
                lum[y * w + x] = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
            }
        }
        // Mean and spread of the border ring: the background.
        double sum = 0, sumSq = 0;
        int n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    sum += lum[y * w + x];
                    sumSq += lum[y * w + x] * lum[y * w + x];
                    n++;
                }
            }
        }
        double mean = sum / n;
        double spread = Math.sqrt(Math.max(0, sumSq / n - mean * mean));
        int left = w, top = h, right = -1, bottom = -1;
        if (spread < 40) {
            double threshold = Math.max(40, 3 * spread);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (Math.abs(lum[y * w + x] - mean) > threshold) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
        }
        if (right < 0 || (right - left + 1) * (bottom - top + 1) < w * h / 20) {
            return new Point[]{new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height)};
        }
        int x1 = (int) (left * step);
        int y1 = (int) (top * step);
        int x2 = Math.min(width, (int) ((right + 1) * step));
        int y2 = Math.min(height, (int) ((bottom + 1) * step));
        return new Point[]{new Point(x1, y1), new Point(x2, y1), new Point(x2, y2), new Point(x1, y2)};
    }
}

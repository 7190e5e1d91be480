// Stand-in for the RubberStamp library (com.vinaygaba.rubberstamp.RubberStamp): draws the configured text onto a copy of the base picture.
package com.vinaygaba.rubberstamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class RubberStamp {
    public RubberStamp(Context context) {
    }

    /** A new bitmap: the base with the stamp drawn on; null without a base or text. */
    public Bitmap addStamp(RubberStampConfig config) {
        if (config.base == null || config.rubberStamp == null) {
            return null;
        }
        Bitmap result = config.base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(config.textColor);
        paint.setAlpha(config.alpha);
        paint.setTextSize(config.textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(config.rubberStamp, 0, config.rubberStamp.length(), bounds);
        int width = result.getWidth();
        int height = result.getHeight();
        canvas.save();
        canvas.rotate(config.rotation, width / 2f, height / 2f);
        if (config.position == RubberStampPosition.TILE) {
            // Rows of the text, a text height apart and a half text width between copies, over an area
            // large enough to cover the picture at any rotation.
            float stepX = Math.max(1, bounds.width() * 1.5f);
            float stepY = Math.max(1, bounds.height() * 2f);
            float reach = (float) Math.hypot(width, height);
            float left = (width - reach) / 2f + config.marginX;
            float top = (height - reach) / 2f + config.marginY;
            for (float y = top; y < top + reach + stepY; y += stepY) {
                for (float x = left; x < left + reach + stepX; x += stepX) {
                    canvas.drawText(config.rubberStamp, x, y, paint);
                }
            }
        }
        canvas.restore();
        return result;
    }
}

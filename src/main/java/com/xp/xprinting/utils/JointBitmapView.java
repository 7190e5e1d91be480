/*
 * Composes the page once, in the constructor, into an off-screen bitmap that getBitmap exposes;
 * onDraw only stretches that bitmap over the view bounds, so on screen it may be distorted while
 * getBitmap keeps the full page size.
 */
package com.xp.xprinting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 把照片排到一张A4纸上（150dpi，1240x1754，白底）
 * type 2：身份证正面(a)在上半页、反面(b)在下半页，各按身份证实际大小(85.6x54mm)居中；
 * 其他类型：一张图片(a)等比缩放到页边距内，水平居中、靠上。
 */
public class JointBitmapView extends View {

    private static final int PAGE_WIDTH = 1240;
    private static final int PAGE_HEIGHT = 1754;
    /**
     * At 150 dpi, 85.6 mm is about 506 px and 54 mm about 319 px.
     */
    private static final int CARD_WIDTH = 506;//85.6mm
    private static final int CARD_HEIGHT = 319;//54mm
    private static final int MARGIN = 60;

    private Bitmap bitmap;

    public JointBitmapView(Context context, Bitmap a, Bitmap b, int type) {
        super(context);
        bitmap = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (type == 2) {
            int left = (PAGE_WIDTH - CARD_WIDTH) / 2;
            // Centres each card vertically in its half page: (877 - 319) / 2 = 279, so the back
            // starts at 877 + 279 = 1156.
            int frontTop = (PAGE_HEIGHT / 2 - CARD_HEIGHT) / 2;
            int backTop = PAGE_HEIGHT / 2 + frontTop;
            if (a != null) {
                canvas.drawBitmap(a, null, new Rect(left, frontTop, left + CARD_WIDTH, frontTop + CARD_HEIGHT), paint);
            }
            if (b != null) {
                canvas.drawBitmap(b, null, new Rect(left, backTop, left + CARD_WIDTH, backTop + CARD_HEIGHT), paint);
            }
        } else if (a != null) {
            // Takes the smaller of the width and height ratios so the image fits inside 1120x1634,
            // enlarging small images too; a 4000x3000 photo scales by 0.28 to 1120x840 at left 60.
            float scale = Math.min((PAGE_WIDTH - 2f * MARGIN) / a.getWidth(), (PAGE_HEIGHT - 2f * MARGIN) / a.getHeight());
            int w = Math.round(a.getWidth() * scale);
            int h = Math.round(a.getHeight() * scale);
            int left = (PAGE_WIDTH - w) / 2;
            canvas.drawBitmap(a, null, new Rect(left, MARGIN, left + w, MARGIN + h), paint);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}

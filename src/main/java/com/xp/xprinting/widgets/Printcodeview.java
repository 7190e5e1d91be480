/*
 * Draws one outlined, rounded 40 dp box per entry of the code list, with 8 dp gaps, and centres
 * each entry's text in its box. onMeasure asks for exactly the row's width and one box of height,
 * and onDraw centres the row in whatever width it is given. setDym swaps the list and asks for
 * both a new measure and a redraw, because the width depends on the number of entries.
 */
package com.xp.xprinting.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the print code one character per box, the boxes side by side.
 */
public class Printcodeview extends View {
    private ArrayList<String> dym = new ArrayList<>();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public Printcodeview(Context context) {
        this(context, null);
    }

    public Printcodeview(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#F43B5C"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
    }

    /** One character per entry, e.g. [A, 7, k, 2]. */
    public void setDym(ArrayList<String> dym) {
        this.dym = dym == null ? new ArrayList<String>() : dym;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int box = (int) (40 * density);
        int gap = (int) (8 * density);
        // Four entries at density 2 need 4 * 80 + 3 * 16 = 368 px; an empty list asks for 0 width.
        int w = dym.size() * box + Math.max(0, dym.size() - 1) * gap;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(box, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float box = 40 * density;
        float gap = 8 * density;
        // If the view gets less width than the row needs, start goes negative and the row is cut
        // off evenly on both sides.
        float start = (getWidth() - (dym.size() * box + Math.max(0, dym.size() - 1) * gap)) / 2;
        // Insetting by half the stroke keeps the outline inside the box, because a stroke
        // straddles its path.
        float half = boxPaint.getStrokeWidth() / 2;
        // Shifts the baseline so the span from ascent to descent is centred vertically in the box;
        // ascent is negative.
        float baseline = box / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < dym.size(); i++) {
            float left = start + i * (box + gap);
            canvas.drawRoundRect(new RectF(left + half, half, left + box - half, box - half), 4 * density, 4 * density, boxPaint);
            canvas.drawText(dym.get(i), left + box / 2, baseline, textPaint);
        }
    }
}

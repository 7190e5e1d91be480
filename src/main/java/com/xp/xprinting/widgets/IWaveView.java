/*
 * Draws a square, circle-clipped progress gauge: three translucent filled waves rise from the
 * bottom as progress grows, with the percentage and a label centered in the upper part. A Handler
 * loop started from init repeats every animTime milliseconds. Each tick moves the wave phases
 * offsetX and offsetX2 in opposite directions, recomputes the vertical offsets from progress and
 * invalidates, so onDraw rebuilds all three paths. setProgress, colorbg and type change the shared
 * state and redraw. The loop is removed on detach and reposted on attach.
 */
package com.xp.xprinting.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class IWaveView extends View {

    /**
     * Wave amplitude in pixels, applied to every sine and cosine term.
     */
    private final int waveHeight = 10;
    private final float waveWidth = 2f;
    private Paint forePaint;
    private Paint bgdPaint;
    private Path forePath;
    private Path bgdPath;
    private int progress;
    private float offsetX = 0;
    private float offsetX2 = 0;
    /**
     * Vertical shift of the wave baseline; the runnable sets it to minus progress percent of the
     * height, so for height 200 and progress 50 it is -100.
     */
    private float offsetY = 0;
    private float offsetY2 = 0;
    private Paint text;
    private Paint text2;
    private Point mCenterPoint;
    private Handler handler;
    private Runnable runnable;
    private int animTime = 35;
    /**
     * Scratch values reused by all three draw methods while they trace their curves.
     */
    private float startX = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private Paint paint;
    private Path path;
    private String type;
    /**
     * Six hex digits without the leading #; onDraw prepends an alpha byte, so a value of another
     * length makes Color.parseColor throw.
     */
    private  String color2 ="ffffff";
    public IWaveView(Context context) {
        super(context);
        init(context,null);
    }

    public IWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public IWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        forePaint = new Paint();
        forePaint.setAntiAlias(true);

        bgdPaint = new Paint();
        bgdPaint.setAntiAlias(true);

        paint = new Paint();
        paint.setAntiAlias(true);

        forePath = new Path();
        bgdPath = new Path();
        path =new Path();
        // getHeight() is still 0 before layout; the runnable replaces this value on its first
        // tick.
        offsetY = getHeight();

        text = new Paint();
        text.setAntiAlias(true);
        text2 = new Paint();
        text2.setAntiAlias(true);
        mCenterPoint = new Point();
        startAnim();
    }





    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterPoint.x = getMeasuredWidth() / 2;
        // The percentage sits a quarter of the way down, leaving the lower part for the waves.
        mCenterPoint.y = getMeasuredHeight() / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        int diameter = Math.min(width, height);
        // The same base color with three alpha prefixes gives the three layers different
        // opacities.
        forePaint.setColor(Color.parseColor("#33"+color2));
        bgdPaint.setColor(Color.parseColor("#66"+color2));
        paint.setColor(Color.parseColor("#1a"+color2));
        // Clipping must come before the waves so they are cut to the circle; the rewinds that
        // follow clear the previous frame's points.
        clipOval(canvas, diameter); // 裁剪圆形范围
        forePath.rewind();
        path.rewind();
        bgdPath.rewind();
        forePath.moveTo(0, getHeight());
        path.moveTo(0,getHeight());
        bgdPath.moveTo(0, getHeight());
        // Drawn back to front: the background wave first, then the two front waves over it.
        drawBgdWave(canvas, width); // 画背景波浪
        drawForeWave(canvas, width); // 画前面波浪
        drawForeWave2(canvas,width);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER); //position text center

        // Text size is 15 percent of the width, e.g. 30 px for a 200 px view; the label below uses
        // half that.
        text.setTextSize((float) (getMeasuredWidth() * 0.15));
        text2.setColor(Color.WHITE);
        text2.setTextAlign(Paint.Align.CENTER); //position text center

        text2.setTextSize((float) (getMeasuredWidth() * 0.15/2));
        canvas.drawText(progress+"%",mCenterPoint.x,mCenterPoint.y,text);
        // The label is placed six text2 descents below the percentage baseline.
        canvas.drawText(""+type,mCenterPoint.x,mCenterPoint.y+text2.descent()*6,text2);
        forePath.close();
        path.close();
        bgdPath.close();

    }

    /**
     * 将画布裁剪为圆形，后续的图像只显示圆形范围内的部分
     */
    private void clipOval(Canvas canvas, int diameter) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // The radius is one less than half the diameter so the 2 px stroke stays inside the
        // clipped circle.
        canvas.drawCircle(diameter/2,diameter/2,diameter/2-1,paint);
        RectF rectF = new RectF(0, 0, diameter , diameter);
        Path path = new Path();
        path.addOval(rectF, Path.Direction.CW); // 加入圆形区域
        // 抗锯齿处理
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(path);
    }

    private void drawForeWave(Canvas canvas, int width) {
        // Samples every half pixel, so a 300 px view gives 600 points; the argument endX*2π/180
        // makes one wave period every 180 px.
        for (startX = 0; startX < width; startX += 0.5) {
            endX = (float) (startX + 0.1);
            // y=A *sin(wx+b)+h ，这个公式里：w影响周期，A影响振幅，h影响y位置，b为初始角度
            endY = (float) (waveHeight * Math.sin(endX * 2 * Math.PI / 180 - offsetX-1.3) + offsetY);
            // The added getHeight() - 20 puts the baseline 20 px above the bottom at progress 0;
            // at height 200 and progress 50 the wave swings around y = 80 by ±10.
            forePath.lineTo(endX, endY + getHeight() - 20);
        }

        // Joining to the bottom-right corner, after starting at the bottom-left, closes the area
        // under the curve for filling.
        forePath.lineTo(width, this.getHeight());  // 封闭
        canvas.drawPath(forePath, forePaint);
    }




    private void drawBgdWave(Canvas canvas, int width) {
        for (startX = 0; startX < width; startX += 0.5) {

            endX = (float) (startX + 0.1);

            // y=A *cos(wx+b)+h ，这个公式里：w影响周期，A影响振幅，h影响y位置，b为初始角度
            endY = (float) (waveHeight * Math.cos(endX * 2 * Math.PI / 180 - offsetX2) + offsetY2);
            bgdPath.lineTo(endX, endY + getHeight() - 20);
        }
        bgdPath.lineTo(width, this.getHeight());
        canvas.drawPath(bgdPath, bgdPaint);
    }
    private void drawForeWave2(Canvas canvas, int width) {
        for (startX = 0; startX < width; startX += 0.5) {
            endX = (float) (startX + 0.1);
            // y=A *sin(wx+b)+h ，这个公式里：w影响周期，A影响振幅，h影响y位置，b为初始角度
            endY = (float) (waveHeight * Math.sin(endX * 2 * Math.PI / 180 - offsetX2-1.3) + offsetY);
            path.lineTo(endX, endY + getHeight() - 20);
        }

        path.lineTo(width, this.getHeight());  // 封闭
        canvas.drawPath(path, paint);
    }
    public void startAnim(){
        // The Handler is bound to the looper of the thread constructing the view.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // 波浪的y轴位置随进度上移
                offsetY = (float) (-Math.abs(progress/100.0 *getHeight()));
                offsetY2 = (float) (-Math.abs(progress/100.0 *getHeight()));
                // 波浪的x轴方向有一个偏移，这样控制波浪动起来
                offsetX += 0.1;
                offsetX2 -= 0.1;
                invalidate();
                // Each tick reposts itself until onDetachedFromWindow removes it.
                handler.postDelayed(runnable,animTime);
            }
        };
        handler.post(runnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single pending chain, since init already posted one.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽高一样大
        int mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Forces a square, so the circle clip and the diameter in onDraw cover the whole view.
        setMeasuredDimension(mWidth, mWidth);
    }

    public void setProgress(int progress){
        // Values outside 0..100, such as 101 or -1, throw instead of being clamped.
        if(progress>100||progress<0){
            throw new RuntimeException(this.getClass().getName()+"请设置[0,100]之间的值");
        }
        this.progress = progress;
        invalidate();

    }

    public void colorbg(String color){
        color2 =color;
        invalidate();
    }

    public void type(String type){
        this.type =type;
        invalidate();
    }
}

/*
 * A GridView in which a long press on a cell starts a drag: a snapshot of the cell follows the
 * finger. While the adapter is a BAdapter, moving over another cell reorders the list at once.
 * dispatchTouchEvent records the touch coordinates on every event, so the long-press callback can
 * work out where the finger sits inside the cell. While dragging, events are handled here instead
 * of by GridView. A release above the grid's top edge reports the last position to
 * UninstallListener.
 */
package com.xp.xprinting.longdownmove;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 长按条目后可拖动：拖到别的格子上就换位置（适配器为BAdapter时），
 * 拖到表格上方（删除区）松手就回调UninstallListener。
 */
public class MoveGridView extends GridView {

    private UninstallListener uninstallListener;
    /**
     * INVALID_POSITION means no drag is in progress; any other value routes touch events to the
     * drag branch of dispatchTouchEvent.
     */
    private int dragPosition = INVALID_POSITION;//正在拖动的条目
    private Bitmap dragBitmap;//跟着手指走的条目图像
    private float lastX, lastY;//手指在表格内的位置
    private float offsetX, offsetY;//手指在条目内的位置
    private Paint dragPaint = new Paint();

    public MoveGridView(Context context) {
        this(context, null);
    }

    public MoveGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public MoveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragPaint.setAlpha(180);
        // Installs the drag-starting wrapper even when no outside listener is ever set.
        setOnItemLongClickListener(null);
    }

    public void setOnUninstallListener(UninstallListener uninstallListener) {
        this.uninstallListener = uninstallListener;
    }

    //长按先开始拖动，再交给外面设置的监听
    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                if (listener != null) {
                    listener.onItemLongClick(parent, view, position, id);
                }
                // Returning true consumes the long press, so the release is not also treated as a
                // click.
                return true;
            }
        });
    }

    private void startDrag(View view, int position) {
        dragPosition = position;
        // Uses the finger position saved by dispatchTouchEvent, e.g. a finger at x 130 over a cell
        // whose left is 100 gives offsetX 30.
        offsetX = lastX - view.getLeft();
        offsetY = lastY - view.getTop();
        // createBitmap rejects zero sizes, so a view not yet measured gets no snapshot.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(dragBitmap));
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void stopDrag(MotionEvent ev) {
        dragPosition = INVALID_POSITION;
        dragBitmap = null;
        //让GridView自己的触摸状态复位
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        if (dragPosition == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // After a swap, dragPosition follows the item, so the next move compares against
                // its new cell.
                int position = pointToPosition((int) lastX, (int) lastY);
                if (position != INVALID_POSITION && position != dragPosition && getAdapter() instanceof BAdapter) {
                    ((BAdapter) getAdapter()).move(dragPosition, position);
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int dropPosition = dragPosition;
                stopDrag(ev);
                // lastY is relative to the grid, so a negative value means the finger was lifted
                // above its top edge; the position was saved before stopDrag reset it.
                if (lastY < 0 && uninstallListener != null) {
                    uninstallListener.onUninstallListener(dropPosition);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(ev);
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Keeps the grabbed point under the finger, e.g. offsetX 30 with the finger at x 200
            // puts the snapshot's left edge at 170.
            canvas.drawBitmap(dragBitmap, lastX - offsetX, lastY - offsetY, dragPaint);
        }
    }
}

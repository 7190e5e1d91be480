// Stand-in for the ncalendar library (com.necer.calendar.Miui9Calendar): a month calendar (title with previous/next,
// week row, 6x7 days) above the views the layout puts inside it; reports the picked date to its listener.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

/**
 * Always shows a whole month and never folds into a single week row, as the library's calendar
 * does when scrolled, so this stub never calls onCalendarStateChanged. Months change only through
 * the header arrows or by tapping a grey day of a neighbouring month, not by swiping as in the
 * library.
 */
public class Miui9Calendar extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final InnerPainter painter;
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private LocalDate month;
    private LocalDate selected;
    private OnCalendarChangedListener listener;

    public Miui9Calendar(Context context) {
        this(context, null);
    }

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        painter = new InnerPainter(this);
        selected = LocalDate.now();
        month = selected.withDayOfMonth(1);
        int pad = dp(8);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = headerButton("‹");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(month.minusMonths(1));
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.rgb(51, 51, 51));
        title.setPadding(pad, pad, pad, pad);
        TextView next = headerButton("›");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(month.plusMonths(1));
            }
        });
        header.addView(previous, new LayoutParams(dp(48), LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next, new LayoutParams(dp(48), LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            TextView day = new TextView(context);
            day.setText(name);
            day.setGravity(Gravity.CENTER);
            day.setTextColor(Color.GRAY);
            week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final int index = row * 7 + col;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setLines(2);
                cell.setPadding(0, dp(4), 0, 0);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalDate date = dateAt(index);
                        if (date.getMonthOfYear() != month.getMonthOfYear() || date.getYear() != month.getYear()) {
                            month = date.withDayOfMonth(1);
                        }
                        select(date, true);
                    }
                });
                cells[index] = cell;
                LayoutParams params = new LayoutParams(0, dp(44), 1);
                params.setMargins(dp(2), dp(2), dp(2), dp(2));
                line.addView(cell, params);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        notifyCalendar();
    }

    public InnerPainter getCalendarPainter() {
        return painter;
    }

    /** The listener is told the date picked now (posted) and each date picked later. */
    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                report(false);
            }
        });
    }

    /** Repaints the days, e.g. after the painter's point list changed. */
    public void notifyCalendar() {
        title.setText(month.getYear() + "年" + month.getMonthOfYear() + "月");
        LocalDate today = LocalDate.now();
        for (int i = 0; i < cells.length; i++) {
            LocalDate date = dateAt(i);
            boolean inMonth = date.getMonthOfYear() == month.getMonthOfYear() && date.getYear() == month.getYear();
            painter.paintDay(cells[i], date, inMonth, date.equals(selected), date.equals(today));
        }
    }

    /** Shows a month and picks its first day. */
    private void showMonth(LocalDate firstDay) {
        month = firstDay;
        select(firstDay, false);
    }

    private void select(LocalDate date, boolean isClick) {
        selected = date;
        notifyCalendar();
        report(isClick);
    }

    private void report(boolean isClick) {
        if (listener != null) {
            listener.onCalendarDateChanged(new NDate(selected), isClick);
        }
    }

    /** Weeks start on Sunday; cell 0 is the Sunday on or before the 1st. */
    private LocalDate dateAt(int index) {
        return month.minusDays(month.getDayOfWeek() % 7).plusDays(index);
    }

    private TextView headerButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        button.setTextColor(Color.rgb(63, 140, 255));
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}

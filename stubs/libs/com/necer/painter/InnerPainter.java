// Stand-in for the ncalendar library (com.necer.painter.InnerPainter): paints each day of the calendar; days in the
// point list get an orange dot.
package com.necer.painter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.necer.calendar.Miui9Calendar;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InnerPainter {
    private static final int POINT_COLOR = Color.rgb(255, 106, 0);
    private static final int SELECTED_COLOR = Color.rgb(63, 140, 255);

    private final Miui9Calendar calendar;
    private final Set<LocalDate> points = new HashSet<>();

    public InnerPainter(Miui9Calendar calendar) {
        this.calendar = calendar;
    }

    /** Dates as "yyyy-MM-dd" (month and day may be unpadded); others are skipped. */
    public void setPointList(List<String> pointList) {
        points.clear();
        for (String date : pointList) {
            try {
                String[] parts = date.trim().split("-");
                points.add(new LocalDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
            } catch (RuntimeException e) {
                // not a date
            }
        }
        calendar.notifyCalendar();
    }

    /** Day number over a dot line; selected day in a blue circle, today bold, other months grey. */
    public void paintDay(TextView cell, LocalDate date, boolean inMonth, boolean selected, boolean today) {
        boolean point = points.contains(date);
        cell.setText(date.getDayOfMonth() + "\n" + (point ? "•" : " "));
        cell.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        if (selected) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(SELECTED_COLOR);
            cell.setBackground(circle);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setBackground(null);
            if (!inMonth) {
                cell.setTextColor(Color.rgb(187, 187, 187));
            } else if (point) {
                cell.setTextColor(POINT_COLOR);
            } else {
                cell.setTextColor(Color.rgb(51, 51, 51));
            }
        }
    }
}

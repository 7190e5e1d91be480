// Stand-in for the ncalendar library (com.necer.listener.OnCalendarChangedListener): told when the picked date changes.
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnCalendarChangedListener {
    /** isClick: true when the user tapped the date, false when the calendar picked it (start, month change). */
    void onCalendarDateChanged(NDate date, boolean isClick);

    /** isMonthSate: true while the calendar shows a whole month (always, here). */
    void onCalendarStateChanged(boolean isMonthSate);
}

// Stand-in for the ncalendar library (com.necer.entity.NDate): a calendar date as reported to listeners.
package com.necer.entity;

import org.joda.time.LocalDate;

public class NDate {
    public LocalDate localDate;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }
}

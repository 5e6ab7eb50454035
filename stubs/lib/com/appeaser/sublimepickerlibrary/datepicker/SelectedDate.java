// Stand-in for SublimePicker's SelectedDate (the date and time picker library, not served): the
// date a picker hands back.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {

    private final Calendar startDate;

    public SelectedDate(Calendar date) {
        this.startDate = date;
    }

    public Calendar getStartDate() {
        return startDate;
    }
}

// Stand-in for SublimePicker's options (not served): which pickers to show and their start values.
package com.appeaser.sublimepickerlibrary.helpers;

import java.util.Calendar;

public class SublimeOptions {

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    /**
     * Only the date and time flags exist here. The library also has a flag for its recurrence
     * picker, which this stub neither defines nor reads.
     */
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    private int displayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;
    private Calendar date = Calendar.getInstance();
    private int hourOfDay;
    private int minute;
    private boolean is24HourView;

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public SublimeOptions setDateParams(Calendar date) {
        this.date = date;
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24HourView) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.is24HourView = is24HourView;
        return this;
    }

    public boolean isDatePickerActive() {
        return (displayOptions & ACTIVATE_DATE_PICKER) != 0;
    }

    public boolean isTimePickerActive() {
        return (displayOptions & ACTIVATE_TIME_PICKER) != 0;
    }

    public Calendar getDateParams() {
        return date;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public boolean is24HourView() {
        return is24HourView;
    }
}

// Stand-in for SublimePicker's listener (not served): told the picked date and time, or a cancel.
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public abstract class SublimeListenerAdapter {

    public abstract void onCancelled();

    public abstract void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate,
                                                 int hourOfDay, int minute,
                                                 SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                 String recurrenceRule);
}

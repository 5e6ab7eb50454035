// Stand-in for SublimePicker's recurrence picker (not served): only the option type that the
// listener is handed; the stand-in picks no recurrence.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }
}

/*
 * The caller sets a listener and a start date time before showing the fragment. onCreateView
 * builds a picker in date and time mode from that value, and each picker callback goes to the
 * listener before the fragment dismisses itself. Whether the clock shows 12 or 24 hours follows
 * the device setting.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

import org.joda.time.LocalDateTime;

/**
 * A date and time picker dialog that opens at the date time it is given and tells its listener what
 * was picked, or that it was cancelled. Either answer closes it.
 */
public class SublimeDatePickerFragment extends DialogFragment {

    public interface DateSelectionListener {
        void onDateSelected(SelectedDate date, int hour, int minute);

        void onCancelled();
    }

    /**
     * Optional: both callbacks check it for null, so the dialog closes even when no listener is
     * set.
     */
    private DateSelectionListener listener;
    /**
     * Required before the view is created; onCreateView reads it directly.
     */
    private LocalDateTime dateTime;

    public DateSelectionListener getListener() {
        return listener;
    }

    public void setListener(DateSelectionListener listener) {
        this.listener = listener;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(LocalDateTime dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar date = Calendar.getInstance();
        // clear() zeroes the time fields, so only the day is passed as the date; the hour and
        // minute are set separately.
        date.clear();
        // Joda months run 1 to 12 and Calendar months 0 to 11, so March, 3 in Joda, is set as 2.
        date.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());

        // Both pickers are active, and the time starts at the given hour and minute.
        SublimeOptions options = new SublimeOptions()
                .setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER | SublimeOptions.ACTIVATE_TIME_PICKER)
                .setDateParams(date)
                .setTimeParams(dateTime.getHourOfDay(), dateTime.getMinuteOfHour(),
                        DateFormat.is24HourFormat(getActivity()));

        SublimePicker picker = new SublimePicker(getActivity());
        picker.initializePicker(options, new SublimeListenerAdapter() {
            @Override
            public void onCancelled() {
                if (listener != null) listener.onCancelled();
                dismiss();
            }

            @Override
            public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate,
                                                int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                String recurrenceRule) {
                // The recurrence option and rule are dropped; only the date, hour and minute reach
                // the listener.
                if (listener != null) listener.onDateSelected(selectedDate, hourOfDay, minute);
                dismiss();
            }
        });
        return picker;
    }
}

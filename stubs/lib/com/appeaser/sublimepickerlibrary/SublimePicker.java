// Stand-in for SublimePicker (the date and time picker library, not served): the platform's date
// and time pickers one above the other, with Cancel and OK. OK hands the listener the date and
// time shown.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends FrameLayout {

    public SublimePicker(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public void initializePicker(SublimeOptions options, final SublimeListenerAdapter listener) {
        removeAllViews();
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        Calendar date = options.getDateParams();
        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setVisibility(options.isDatePickerActive() ? View.VISIBLE : View.GONE);
        column.addView(datePicker);

        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(options.is24HourView());
        timePicker.setCurrentHour(options.getHourOfDay());
        timePicker.setCurrentMinute(options.getMinute());
        timePicker.setVisibility(options.isTimePickerActive() ? View.VISIBLE : View.GONE);
        column.addView(timePicker);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelled();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // The recurrence is always DOES_NOT_REPEAT with a null rule here. The library's
                // own picker can let the user choose a recurrence.
                listener.onDateTimeRecurrenceSet(SublimePicker.this, new SelectedDate(picked),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(),
                        SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
            }
        });
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        column.addView(buttons);

        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        addView(scroll);
    }
}

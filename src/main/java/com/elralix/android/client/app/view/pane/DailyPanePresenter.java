/*
 * Base for drawer panes that ask for a reporting period and turn it into a Joda Interval in the
 * user's configured time zone. The period is either a preset chosen in a radio group or a custom
 * from/to pair picked with a date picker. Subclasses supply three flipper indices and the
 * remaining PanePresenter steps. secondaryDrawer must be injected by the view binding, and
 * bindViews must run on the pane layout, before dates are picked or labels updated. Choosing the
 * custom option fills in default dates and reveals the date row. Picked dates then flow back
 * through a listener into fromDateTime and toDateTime.
 */
package com.elralix.android.client.app.view.pane;

import app.core.TransitionHelper;
import app.core.TransitionOptions;
import app.core.SublimeDatePickerFragment;
import app.core.TextFormatter;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.ApiCaller;

import io.lacak.live.R;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class DailyPanePresenter implements PanePresenter {
    private TextView fromDateView;
    private TextView toDateView;
    /**
     * Zone-less local values that stay null until initDefaultDates runs. They are converted to the
     * user's zone only in intervalForPeriod.
     */
    private LocalDateTime fromDateTime;
    private LocalDateTime toDateTime;
    private ViewGroup datesLayout;
    public RadioGroup periodGroup;

    protected final MapActivity activity;
    protected final ApiCaller apiCaller;
    protected final SessionData trackerStore;
    /**
     * Filled by DailyPanePresenter_ViewBinding, not by bindViews.
     */
    @BindView(R.id.secondaryDrawer)
    protected ViewFlipper secondaryDrawer;


    public DailyPanePresenter(MapActivity activity,
                          ApiCaller apiCaller,
                          SessionData trackerStore) {
        this.activity = activity;
        this.apiCaller = apiCaller;
        this.trackerStore = trackerStore;
    }

    public ApiCaller getApiCaller() {
        return apiCaller;
    }


    protected void bindViews(ViewGroup layout) {
        fromDateView = (TextView) layout.findViewById(R.id.fromDate);
        // setPaintFlags replaces every existing flag, leaving underline as the only one.
        fromDateView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        toDateView = (TextView) layout.findViewById(R.id.toDate);
        toDateView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        datesLayout = (ViewGroup) layout.findViewById(R.id.datesLayout);
        layout.findViewById(R.id.fromDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(DateBound.fromDate);
            }
        });
        layout.findViewById(R.id.toDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(DateBound.toDate);
            }
        });
        periodGroup = (RadioGroup) layout.findViewById(R.id.periodGroup);

        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the custom option shows the date row. Other options hide it only if it is
                // currently visible, so switching between presets starts no transition.
                if (checkedId == R.id.periodCustomDate) {
                    initDefaultDates();
                    TransitionHelper.beginTransition(secondaryDrawer,
                            new TransitionOptions().setDuration(100L));
                    datesLayout.setVisibility(View.VISIBLE);
                } else if (datesLayout.getVisibility() == View.VISIBLE) {
                    TransitionHelper.beginTransition(secondaryDrawer,
                            new TransitionOptions().setDuration(100L));
                    datesLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Gives the list a first row that goes back to the period form.
     */
    protected void addPeriodHeader(StickyListHeadersListView list) {
        // The wrapped list is passed as parent only for layout parameters; the header is attached
        // through addHeaderView.
        View header = activity.getLayoutInflater().inflate(R.layout.list_item_clear, list.getWrappedList(), false);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPane(true);
            }
        });
        list.addHeaderView(header);
    }

    /**
     * Returns null after showing a toast when a custom period ends before it starts, so callers
     * must check for null. The custom case needs fromDateTime and toDateTime set, which happens
     * via initDefaultDates when the custom option is checked.
     */
    protected Interval intervalForPeriod(int checkedId) {
        DateTimeZone timeZone = trackerStore.getUserSettings().timeZone;
        DateTime now = new DateTime(timeZone);
        DateTime to, from;
        switch (checkedId) {
            case R.id.periodToday:
                to = now;
                from = now.withTimeAtStartOfDay();
                break;
            // Example at 14:30 on the 15th: yesterday runs from the 14th at 00:00:00 to the 14th
            // at 23:59:59, found by stepping one second back from today's midnight.
            case R.id.periodYesterday:
                to = now.withTimeAtStartOfDay().minusSeconds(1);
                from = to.withTimeAtStartOfDay();
                break;
            // Starts at midnight seven days back. On the 15th, the week runs from the 8th at 00:00
            // until now, covering eight calendar days when today is counted.
            case R.id.periodWeek:
                to = now;
                from = now.minusDays(7).withTimeAtStartOfDay();
                break;
            case R.id.periodCurrentMonth:
                to = now;
                from = now.withDayOfMonth(1).withTimeAtStartOfDay();
                break;
            // Stepping one second before the 1st gives the last moment of the previous month,
            // whatever its length. The start is then the 1st of that month at midnight.
            case R.id.periodLastMonth:
                to = now.withDayOfMonth(1).withTimeAtStartOfDay().minusSeconds(1);
                from = to.withDayOfMonth(1).withTimeAtStartOfDay();
                break;
            case R.id.periodCustomDate:
                to = toDateTime.toDateTime(timeZone);
                from = fromDateTime.toDateTime(timeZone);
                if (to.isBefore(from)) {
                    Toast.makeText(activity,
                            activity.getString(R.string.error_invalid_period),
                            Toast.LENGTH_SHORT).show();
                    return null;
                }
                break;
            default:
                // Any radio id outside the handled set is rejected.
                throw new IllegalArgumentException();
        }
        return new Interval(from, to);
    }


    @Override
    public void showPane(boolean fastTransition) {
        // Captured before resetPane and the switch, so the previously displayed child can have its
        // animation cleared afterwards.
        int oldChild = secondaryDrawer.getDisplayedChild();

        activity.unlockRightDrawer();
        // resetPane runs on every show, even when this pane is already displayed.
        resetPane();
        // show our pane view
        if (secondaryDrawer.getDisplayedChild() != getPaneIndex()) {
            // Switching happens only when another child is displayed. Outside a fast transition,
            // both the outgoing and incoming children also have their animations cleared.
            secondaryDrawer.setDisplayedChild(getPaneIndex());
            secondaryDrawer.clearAnimation();
            if (!fastTransition) {
                secondaryDrawer.getChildAt(oldChild).clearAnimation();
                secondaryDrawer.getChildAt(secondaryDrawer.getDisplayedChild()).clearAnimation();
            }
        }

    }

    /**
     * Existing picks survive a repeated selection of the custom option. Only missing bounds
     * default to today, from 00:00:00.000 to 23:59:59.999, in the device's default zone.
     */
    protected void initDefaultDates() {
        if (fromDateTime == null)
            fromDateTime = new LocalDateTime().withTime(0, 0, 0, 0);
        if (toDateTime == null) toDateTime = new LocalDateTime().withTime(23, 59, 59, 999);
        updateDateLabels();
    }

    protected void pickDate(final DateBound bound) {
        // initial holds the value at the moment the picker is requested, while the listener reads
        // the field again when a date arrives.
        final LocalDateTime initial = bound == DateBound.fromDate ? fromDateTime : toDateTime;
        final SublimeDatePickerFragment.DateSelectionListener listener =
                new SublimeDatePickerFragment.DateSelectionListener() {
                    @Override
                    public void onDateSelected(SelectedDate date, int hour, int minute) {
                        LocalDateTime dateTime = bound == DateBound.fromDate ?
                                fromDateTime : toDateTime;
                        // Calendar months are 0-based, hence the +1: a picked month of 2 becomes
                        // March. Only the date, hour and minute are replaced, so seconds and
                        // millis carry over from the previous value, e.g. 59.999 on a default end
                        // bound.
                        dateTime =
                                new LocalDateTime(dateTime)
                                        .withYear(date.getStartDate().get(Calendar.YEAR))
                                        .withMonthOfYear(date.getStartDate().get(Calendar
                                                .MONTH) + 1)
                                        .withDayOfMonth(date.getStartDate().get(Calendar
                                                .DAY_OF_MONTH))
                                        .withHourOfDay(hour).withMinuteOfHour(minute);

                        if (bound == DateBound.fromDate)
                            fromDateTime = dateTime;
                        else
                            toDateTime = dateTime;

                        updateDateLabels();
                    }

                    @Override
                    public void onCancelled() {}
                };

        // open the picker after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was created on the calling thread, so the picker opens on that
                // thread's looper about 100 ms later.
                activity.showDatePicker(listener, initial);
            }
        }, 100);
    }

    protected void updateDateLabels() {
        // Each label is the medium date, two spaces, then TextFormatter's rendering of the same
        // value. Both bounds must be non-null by this point.
        DateTimeFormatter dateFormatter = DateTimeFormat.mediumDate();
        fromDateView.setText(dateFormatter.print(fromDateTime) + "  " +
                TextFormatter.formatLocalDateTime(fromDateTime, activity));
        toDateView.setText(dateFormatter.print(toDateTime) + "  " +
                TextFormatter.formatLocalDateTime(toDateTime, activity));
    }

    @Override
    public boolean isPaneShown() {
        // The pane counts as shown while the flipper displays any one of its three children.
        int panel = secondaryDrawer.getDisplayedChild();
        return panel == getPaneIndex() || panel == getSecondPaneIndex() || panel == getThirdPaneIndex();
    }


    /**
     * Flipper child indices chosen by a subclass. getPaneIndex is the one showPane switches to.
     */
    protected abstract int getPaneIndex();
    protected abstract int getSecondPaneIndex();
    protected abstract int getThirdPaneIndex();

    /**
     * Tells pickDate's listener which of the two stored bounds to overwrite.
     */
    private enum DateBound {
        fromDate, toDate
    }
}

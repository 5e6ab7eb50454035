/*
 * Prints a Joda period as text, with each field followed by a space and a short unit suffix read
 * from the app's string resources; the day, hour, minute and, when asked, second fields are joined
 * by spaces.
 */
package core;

import android.content.Context;

import io.lacak.live.R;

import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * A period as days, hours, minutes and, if asked, seconds, e.g. "1 h 2 min 5 s"; zero fields are
 * left out.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static CharSequence format(Context context, Period period, boolean showSeconds) {
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder()
                .appendDays().appendSuffix(" " + context.getString(R.string.days_short)).appendSeparator(" ")
                .appendHours().appendSuffix(" " + context.getString(R.string.hours_short)).appendSeparator(" ")
                .appendMinutes().appendSuffix(" " + context.getString(R.string.minutes_short));
        if (showSeconds) {
            builder.appendSeparator(" ").appendSeconds().appendSuffix(" " + context.getString(R.string.seconds_short));
        }
        // normalizedStandard into the day-time type carries overflowing fields upward, so a period
        // of 90 minutes prints as "1 h 30 min", not "90 min".
        return builder.toFormatter().print(period.normalizedStandard(PeriodType.dayTime()));
    }
}

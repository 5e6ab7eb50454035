package core;

import android.content.Context;

import io.lacak.live.R;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormat;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Durations as text: "2 d 3 h 15 min" abbreviated, or in words.
 */
public final class PeriodFormatter {

    private PeriodFormatter() {
    }

    /**
     * The abbreviated form leaves out zero fields and seconds; a period under a minute reads
     * "0 min".
     */
    public static String formatPeriod(Context context, Period period, boolean abbreviated) {
        if (!abbreviated) {
            return PeriodFormat.wordBased(context.getResources().getConfiguration().locale).print(period);
        }
        return new PeriodFormatterBuilder()
                .appendDays().appendSuffix(" " + context.getString(R.string.days_short))
                .appendSeparator(" ")
                .appendHours().appendSuffix(" " + context.getString(R.string.hours_short))
                .appendSeparator(" ")
                .appendMinutes().appendSuffix(" " + context.getString(R.string.minutes_short))
                .toFormatter()
                .print(new Period(0, 0, 0, period.getDays(), period.getHours(), period.getMinutes(), 0, 0));
    }
}

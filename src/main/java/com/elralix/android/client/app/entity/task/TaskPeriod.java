/*
 * Defines the date ranges the task list can be limited to, each built from the current time in the
 * owner's time zone and paired with a display string. Each period returns a Joda Interval from
 * getInterval and a string resource from getStringRes.
 */
package com.elralix.android.client.app.entity.task;

import io.lacak.live.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

public enum TaskPeriod {
    YESTERDAY {
        @Override
        public Interval getInterval(DateTimeZone ownerTimeZone) {
            // Midnight today minus one second gives 23:59:59 yesterday; start is then midnight of
            // that same day.
            DateTime end = new DateTime(ownerTimeZone)
                    .withTimeAtStartOfDay()
                    .minusSeconds(1);
            DateTime start = end.withTimeAtStartOfDay();
            return new Interval(start, end);
        }

        @Override
        public int getStringRes() {
            return R.string.taskPeriodYesterday;
        }
    },
    TODAY {
        @Override
        public Interval getInterval(DateTimeZone ownerTimeZone) {
            DateTime start = new DateTime(ownerTimeZone).withTimeAtStartOfDay();
            // Ends one second before the next midnight, at 23:59:59 today.
            DateTime end = start.plusDays(1).minusSeconds(1);
            return new Interval(start, end);
        }

        @Override
        public int getStringRes() {
            return R.string.taskPeriodToday;
        }
    },
    TOMORROW {
        @Override
        public Interval getInterval(DateTimeZone ownerTimeZone) {
            DateTime start = new DateTime(ownerTimeZone).withTimeAtStartOfDay()
                    .plusDays(1);
            DateTime end = start.plusDays(1).minusSeconds(1);
            return new Interval(start, end);
        }

        @Override
        public int getStringRes() {
            return R.string.taskPeriodTomorrow;
        }
    },
    WEEK {
        @Override
        public Interval getInterval(DateTimeZone ownerTimeZone) {
            DateTime start = new DateTime(ownerTimeZone).withTimeAtStartOfDay();
            // Covers seven days starting at midnight today, ending at 23:59:59 on the sixth day
            // after today.
            DateTime end = start.plusWeeks(1).minusSeconds(1);
            return new Interval(start, end);
        }

        @Override
        public int getStringRes() {
            return R.string.taskPeriodWeek;
        }
    },
    MONTH {
        @Override
        public Interval getInterval(DateTimeZone ownerTimeZone) {
                // Starts three days before midnight today, but the end counts from the current
                // moment, not from midnight: at 14:30 on day D the range runs from D-3 00:00 to
                // D+27 14:29:59.
                DateTime start = new DateTime(ownerTimeZone)
                        .withTimeAtStartOfDay()
                        .minusDays(3);
                DateTime end = new DateTime(ownerTimeZone)
                        .plusDays(27)
                        .minusSeconds(1);
            return new Interval(start, end);
        }

        @Override
        public int getStringRes() {
            return R.string.taskPeriodMonth;
        }
    };

    public abstract Interval getInterval(DateTimeZone ownerTimeZone);

    public abstract int getStringRes();
}

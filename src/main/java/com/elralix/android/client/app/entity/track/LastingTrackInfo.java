/*
 * Abstract base for track entries that span a time range. It stores an end date and returns it
 * from getEndDate in place of the start date that TrackInfo returns. fillLayout adds a duration,
 * worked out from start to end, to the parent's start address row. equals and hashCode add endDate
 * to the parent's fields.
 */
package com.elralix.android.client.app.entity.track;

import app.core.MeasurementSystem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.lacak.live.R;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;

public abstract class LastingTrackInfo extends TrackInfo {

	/**
	 * May be null when the JSON lacks it, and equals and hashCode handle that case.
	 */
	public DateTime endDate;

	@Override
	public DateTime getEndDate() {
		return endDate;
	}

	@Override
	public void fillLayout(View convertView, Context context, PeriodFormatter hoursFormatter,
						   PeriodFormatter minutesSecondsFormatter, MeasurementSystem sysOfMeasurement) {
		// The parent fills the start address first, so this override only adds the duration text.
		super.fillLayout(convertView, context, hoursFormatter, minutesSecondsFormatter, sysOfMeasurement);
		TextView trackDuration = (TextView) convertView.findViewById(R.id.trackDuration);
		// PeriodType.time carries hours, minutes and seconds but no days, so 26 hours stays 26h.
		// Normalising turns 90 minutes into 1h30m, which uses hoursFormatter; 45 minutes has zero
		// hours and uses minutesSecondsFormatter.
		Period period =
				new Period(startDate, endDate, PeriodType.time()).normalizedStandard(PeriodType.time());
		trackDuration.setText(period.getHours() > 0 ? hoursFormatter.print(period) : minutesSecondsFormatter.print(period));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		LastingTrackInfo that = (LastingTrackInfo) o;

		// Two null end dates count as equal, and a null against a non-null date counts as unequal.
		if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
		return result;
	}
}

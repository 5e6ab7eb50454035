/*
 * Abstract base for the entries in the tracks list. Jackson reads the "type" property to pick one
 * of four subclasses. It holds the start date, the average speed, the start address and, once a
 * track is drawn, its map marker. Subclasses call super in fillLayout to add their own rows to the
 * shared item layout, return one of the four child type codes, and implement loadAndDrawTrack,
 * which sets the marker.
 */
package com.elralix.android.client.app.entity.track;

import app.core.MeasurementSystem;
import app.core.TextFormatter;
import app.core.TrackMarker;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.elralix.android.client.app.view.pane.tracks.TracksPanePresenter;

import io.lacak.live.R;

import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormatter;

/**
 * The value of "type" is matched against the JsonTypeName on each subclass listed below.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
		@JsonSubTypes.Type(value = MergedTrackInfo.class),
		@JsonSubTypes.Type(value = RegularTrackInfo.class),
		@JsonSubTypes.Type(value = SingleReportTrackInfo.class),
		@JsonSubTypes.Type(value = ClusterTrackInfo.class)
})
public abstract class TrackInfo {

	// The fixed label shown by cluster and single-report entries when gsmLbs is set.
	protected static final String LBS = "LBS";

	// Each subclass returns one of these four codes from getChildType.
	public static final int REGULAR_TRACK = 0;

	public static final int SINGLE_REPORT_TRACK = 1;

	public static final int MERGED_TRACK = 2;

	public static final int CLUSTER_TRACK = 3;

	public DateTime startDate;

	public int avgSpeed;

	public String startAddress;

	// Set by loadAndDrawTrack implementations and left out of equals, hashCode and toString.
	protected TrackMarker trackMarker;

	// Every subclass shares this one layout, which is why their fillLayout overrides show or hide
	// views within it.
	public int getItemLayoutId() {
		return R.layout.tracks_item;
	}

	public abstract int getChildType();

	public void fillLayout(View convertView, Context context, PeriodFormatter hoursFormatter,
						   PeriodFormatter minutesSecondsFormatter, MeasurementSystem sysOfMeasurement) {
		TextView startAddress = (TextView) convertView.findViewById(R.id.startAddress);
		// The time and the address are put into an HTML format string, and Html.fromHtml renders
		// the result.
		startAddress.setText(Html.fromHtml(context.getString(R.string.track_time_and_address,
				TextFormatter.formatTime(startDate, context), this.startAddress)));
	}

	@Override
	public String toString() {
		return "TrackInfo{" +
				"startDate=" + startDate +
				", avgSpeed=" + avgSpeed +
				", startAddress='" + startAddress + '\'' +
				'}';
	}

	// Null by default. RegularTrackInfo and SingleReportTrackInfo return their own id.
	public Integer getTrackId() {
		return null;
	}

	public abstract void loadAndDrawTrack(
			TracksPanePresenter presenter, String apiKey, int trackerId, boolean includeGsmLbs,
			boolean filter
	);

	// By default a track ends when it starts. LastingTrackInfo overrides this with its own end
	// date.
	public DateTime getEndDate() {
		return startDate;
	}

	public void setTrackMarker(TrackMarker trackMarker) {
		this.trackMarker = trackMarker;
	}

	public TrackMarker getTrackMarker() {
		return trackMarker;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses exact class equality, so instances of different subclasses never compare equal.
		if (o == null || getClass() != o.getClass()) return false;

		TrackInfo trackInfo = (TrackInfo) o;

		if (avgSpeed != trackInfo.avgSpeed) return false;
		if (startDate != null ? !startDate.equals(trackInfo.startDate) : trackInfo.startDate != null)
			return false;
		return startAddress != null ? startAddress.equals(trackInfo.startAddress) :
				trackInfo.startAddress == null;

	}

	@Override
	public int hashCode() {
		int result = startDate != null ? startDate.hashCode() : 0;
		result = 31 * result + avgSpeed;
		result = 31 * result + (startAddress != null ? startAddress.hashCode() : 0);
		return result;
	}
}

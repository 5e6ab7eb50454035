/*
 * Describes a summarised track, read from JSON whose type is "merged", with length, top speed,
 * point count, end address, fuel and event count. fillLayout builds on the start and duration rows
 * from its parents: it adds the formatted length and the end time with its address, and shows the
 * end marker views. loadAndDrawTrack clears any old marker, then requests the points between the
 * start and end dates. When the response arrives, it draws the points in a colour chosen by the
 * presenter, but only if this entry is still selected.
 */
package com.elralix.android.client.app.entity.track;

import app.core.ErrorReporter;
import app.core.MeasurementSystem;
import app.core.TextFormatter;
import app.core.TrackMarker;
import app.core.UnitFormatter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.track.TrackReadRequest;
import com.elralix.android.client.app.api.track.TrackReadResponse;
import com.elralix.android.client.app.view.pane.tracks.TracksPanePresenter;

import io.lacak.live.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatter;

@JsonTypeName("merged")
public class MergedTrackInfo extends LastingTrackInfo {

	/**
	 * Passed as-is to UnitFormatter.formatDistance with the active measurement system.
	 */
	public double length;

	public int maxSpeed;

	public int points;

	public String endAddress;

	/**
	 * Boxed so that it can be absent. equals and hashCode treat null as its own value.
	 */
	public Double normFuelConsumed;

	/**
	 * Boxed and nullable, handled the same way as normFuelConsumed.
	 */
	public Integer eventCount;

	@Override
	public void fillLayout(View convertView, Context context, PeriodFormatter hoursFormatter,
						   PeriodFormatter minutesSecondsFormatter, MeasurementSystem sysOfMeasurement) {
		super.fillLayout(convertView, context, hoursFormatter, minutesSecondsFormatter, sysOfMeasurement);
		TextView trackLength = (TextView) convertView.findViewById(R.id.trackLength);
		trackLength.setText(UnitFormatter.formatDistance(context, length, sysOfMeasurement, 2));

		// The local endDate shadows the field, so this.endDate is needed to format the field's
		// value.
		String endDate = TextFormatter.formatTime(this.endDate, convertView.getContext());
		TextView endAddress = (TextView) convertView.findViewById(R.id.endAddress);
		// The same HTML format string as the start row, filled with the end time and the end
		// address.
		endAddress.setText(Html.fromHtml(context.getString(R.string.track_time_and_address, endDate,
				this.endAddress)));
		// Made visible here. None of the other fillLayout overrides shown touch these three views.
		endAddress.setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.stickView).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.finishIcon).setVisibility(View.VISIBLE);
	}

	@Override public String toString() {
		return "MergedTrackInfo{" +
				"length=" + length +
				", maxSpeed=" + maxSpeed +
				", points=" + points +
				", endDate=" + endDate +
				", endAddress='" + endAddress + '\'' +
				", normFuelConsumed=" + normFuelConsumed +
				", eventCount=" + eventCount +
				"} " + super.toString();
	}

	@Override public int getChildType() {
		return TrackInfo.MERGED_TRACK;
	}

	@Override
	public void loadAndDrawTrack(
			final TracksPanePresenter presenter, String apiKey, final int trackerId,
			boolean includeGsmLbs, boolean filter
	) {
		// Clears the previous marker before the request, so a stale marker is not left attached
		// while the response is pending.
		setTrackMarker(null);
		// The request carries this entry's track id (null here, and set in RegularTrackInfo), the
		// start and end dates, a fixed 2000 and the two flags from the caller.
		presenter.getApiCaller().executeRequest(
				new TrackReadRequest(
						apiKey, getTrackId(), trackerId, startDate, getEndDate(), 2000,
						includeGsmLbs, filter
				),
				new ApiCallback<TrackReadResponse>(presenter.getActivity()) {
					// The activity is told the track is drawn from onRequestFinish, not from
					// onSuccess.
					@Override protected void onRequestFinish() {
						((MapActivity) presenter.getActivity()).onTrackDrawn();
					}

					@Override protected void onSuccess(TrackReadResponse response) {
						// The user may have picked another track while the request ran, so a late
						// response for this one is dropped.
						if (!presenter.isTrackSelected(MergedTrackInfo.this)) {
							return;
						}
						// An empty list is reported with the tracker id and the date range
						// attached. No marker is created and the entry is not selected.
						if (response.list.isEmpty()) {
							ErrorReporter.setValue("tracker_id", trackerId);
							ErrorReporter
									.setValue("start_date", DateTimeFormat.shortDateTime().print(startDate));
							ErrorReporter.setValue("end_date", DateTimeFormat.shortDateTime().print(getEndDate()));
							ErrorReporter.report(new Throwable("Error drawing merged track, list is empty: " + response.toString()));
							return;
						}

						// Colour comes from presenter.pickTrackColor, unlike the fixed TRACK_COLOR
						// used by cluster and single-report entries.
						TrackMarker trackMarker =
								presenter.getMapController().createTrackPolyline(response.list, MergedTrackInfo.this,
										presenter.pickTrackColor());
						setTrackMarker(trackMarker);
						// Selection happens after setTrackMarker, so the marker is already
						// attached when the entry becomes selected.
						presenter.selectTrack(MergedTrackInfo.this);
					}
				}
		);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		MergedTrackInfo that = (MergedTrackInfo) o;

		// Double.compare counts NaN as equal to NaN and treats 0.0 and -0.0 as different. This
		// matches the doubleToLongBits value used in hashCode.
		if (Double.compare(that.length, length) != 0) return false;
		if (maxSpeed != that.maxSpeed) return false;
		if (points != that.points) return false;
		if (endAddress != null ? !endAddress.equals(that.endAddress) : that.endAddress != null)
			return false;
		if (normFuelConsumed != null ? !normFuelConsumed.equals(that.normFuelConsumed) : that.normFuelConsumed != null)
			return false;
		return eventCount != null ? eventCount.equals(that.eventCount) : that.eventCount == null;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(length);
		// Folds the 64-bit pattern into an int by XOR-ing its upper and lower halves.
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + maxSpeed;
		result = 31 * result + points;
		result = 31 * result + (endAddress != null ? endAddress.hashCode() : 0);
		result = 31 * result + (normFuelConsumed != null ? normFuelConsumed.hashCode() : 0);
		result = 31 * result + (eventCount != null ? eventCount.hashCode() : 0);
		return result;
	}
}

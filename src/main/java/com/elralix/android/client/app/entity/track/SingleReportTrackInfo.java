/*
 * Describes an entry made from one reported location, read from JSON whose type is
 * "single_report". It extends TrackInfo directly, so getEndDate returns startDate and the request
 * range it sends starts and ends at the same moment. fillLayout hides the duration, shows the
 * length label only for LBS fixes and sets a single-point icon. loadAndDrawTrack follows the same
 * request-then-draw flow as merged tracks, but has no empty-list check and uses a fixed colour.
 */
package com.elralix.android.client.app.entity.track;

import app.core.MeasurementSystem;
import app.core.TrackMarker;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.track.TrackReadRequest;
import com.elralix.android.client.app.api.track.TrackReadResponse;
import com.elralix.android.client.app.map.TrackMapView;
import com.elralix.android.client.app.view.pane.tracks.TracksPanePresenter;

import io.lacak.live.R;

import org.joda.time.format.PeriodFormatter;

@JsonTypeName("single_report")
public class SingleReportTrackInfo extends TrackInfo {

	public Integer id;

	/**
	 * Defaults to 0 and false when the JSON omits these fields.
	 */
	public int precision = 0;

	public boolean gsmLbs = false;

	@Override
	public String toString() {
		return "SingleReportTrackInfo{" +
				"precision=" + precision +
				", gsmLbs=" + gsmLbs +
				"} " + super.toString();
	}

	@Override
	public void fillLayout(View convertView, Context context, PeriodFormatter hoursFormatter,
						   PeriodFormatter minutesSecondsFormatter, MeasurementSystem sysOfMeasurement) {
		super.fillLayout(convertView, context, hoursFormatter, minutesSecondsFormatter, sysOfMeasurement);
		TextView trackLength = (TextView) convertView.findViewById(R.id.trackLength);
		// A true gsmLbs shows the label with the fixed text "LBS". Otherwise the label is hidden.
		if (gsmLbs) {
			trackLength.setText(LBS);
			trackLength.setVisibility(View.VISIBLE);
		} else {
			trackLength.setVisibility(View.GONE);
		}
		// There is no end date, so the duration row is hidden instead of filled.
		convertView.findViewById(R.id.trackDuration).setVisibility(View.GONE);
		ImageView startIcon = (ImageView) convertView.findViewById(R.id.startIcon);
		startIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
				R.drawable.ic_single_point_marker, null));
	}

	@Override
	public int getChildType() {
		return TrackInfo.SINGLE_REPORT_TRACK;
	}

	@Override public Integer getTrackId() {
		return id;
	}

	@Override
	public void loadAndDrawTrack(
			final TracksPanePresenter presenter, String apiKey, final int trackerId, boolean includeGsmLbs,
			boolean filter
	) {
		// Clears the old marker before the request, so nothing stale remains while the response is
		// pending.
		setTrackMarker(null);
		presenter.getApiCaller().executeRequest(
				new TrackReadRequest(
						apiKey, getTrackId(), trackerId, startDate, getEndDate(), 2000,
						includeGsmLbs, filter
				),
				new ApiCallback<TrackReadResponse>(presenter.getActivity()) {
					@Override protected void onRequestFinish() {
						((MapActivity) presenter.getActivity()).onTrackDrawn();
					}

					@Override protected void onSuccess(TrackReadResponse response) {
						// A response that arrives after the user picked another entry is ignored.
						if (!presenter.isTrackSelected(SingleReportTrackInfo.this)) {
							return;
						}
						// The list is passed on even when it is empty. The colour is always
						// TrackMapView.TRACK_COLOR.
						TrackMarker trackMarker =
								presenter.getMapController().createTrackPolyline(response.list, SingleReportTrackInfo.this,
										TrackMapView.TRACK_COLOR);
						setTrackMarker(trackMarker);
						presenter.selectTrack(SingleReportTrackInfo.this);
					}
				}
		);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		SingleReportTrackInfo that = (SingleReportTrackInfo) o;

		if (precision != that.precision) return false;
		if (gsmLbs != that.gsmLbs) return false;
		// id, precision and gsmLbs are compared on top of the TrackInfo fields. The trackMarker is
		// not compared.
		return id != null ? id.equals(that.id) : that.id == null;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (id != null ? id.hashCode() : 0);
		result = 31 * result + precision;
		result = 31 * result + (gsmLbs ? 1 : 0);
		return result;
	}
}

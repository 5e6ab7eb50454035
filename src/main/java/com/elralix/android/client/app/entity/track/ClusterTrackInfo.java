/*
 * Describes a cluster of tracker locations, read from JSON whose type is "cluster", that is listed
 * like a track but has no path to fetch. fillLayout builds on the start address and duration rows
 * from its parents, then sets the length label and a multi-point icon. loadAndDrawTrack makes no
 * server request: it attaches an empty polyline marker, tells the activity the track is drawn and
 * selects this entry. getBounds gives the map area that covers the stored points.
 */
package com.elralix.android.client.app.entity.track;

import app.core.GoogleMapPresenter;
import app.core.MeasurementSystem;
import app.core.TrackMarker;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.google.android.gms.maps.model.LatLngBounds;
import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.entity.tracker.TrackPoint;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.client.app.map.TrackMapView;
import com.elralix.android.client.app.view.pane.tracks.TracksPanePresenter;

import io.lacak.live.R;

import java.util.Collections;
import java.util.List;

import org.joda.time.format.PeriodFormatter;

@JsonTypeName("cluster")
public class ClusterTrackInfo extends LastingTrackInfo {

	/**
	 * Read by getBounds and compared in equals, but never passed to the polyline in
	 * loadAndDrawTrack.
	 */
	public List<TrackerLocation> points;

	public boolean gsmLbs;

	/**
	 * In the code shown, this is only used by toString, equals and hashCode.
	 */
	public int precision;

	@Override
	public String toString() {
		return "ClusterTrackInfo{" +
				"points=" + points +
				", gsmLbs=" + gsmLbs +
				", precision=" + precision +
				", endDate=" + endDate +
				"} " + super.toString();
	}

	@Override
	public void fillLayout(View convertView, Context context, PeriodFormatter hoursFormatter,
						   PeriodFormatter minutesSecondsFormatter, MeasurementSystem sysOfMeasurement) {
		super.fillLayout(convertView, context, hoursFormatter, minutesSecondsFormatter, sysOfMeasurement);
		TextView trackLength = (TextView) convertView.findViewById(R.id.trackLength);
		// Only LBS-based clusters show the length label, with the fixed text "LBS". Otherwise the
		// label is hidden.
		if (gsmLbs) {
			trackLength.setText(LBS);
			trackLength.setVisibility(View.VISIBLE);
		} else {
			trackLength.setVisibility(View.GONE);
		}
		// The start icon is always replaced with the multi-point marker, whatever gsmLbs is.
		ImageView startIcon = (ImageView) convertView.findViewById(R.id.startIcon);
		startIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_multi_point_marker, null));
	}

	@Override
	public int getChildType() {
		return TrackInfo.CLUSTER_TRACK;
	}

	@Override
	public void loadAndDrawTrack(TracksPanePresenter presenter, String apiKey, int trackerId,
								 boolean includeGsmLbs, boolean filter) {
		// An empty point list gives a marker with nothing drawn, tied to this entry and always in
		// the fixed TrackMapView.TRACK_COLOR. Unlike merged tracks, no TrackReadRequest is sent.
		TrackMarker marker =
				presenter.getMapController().createTrackPolyline(Collections.<TrackPoint>emptyList(), this,
						TrackMapView.TRACK_COLOR);
		setTrackMarker(marker);

		((MapActivity) presenter.getActivity()).onTrackDrawn();
		presenter.selectTrack(this);
	}

	/**
	 * Each point is converted and fed to the builder. A null list throws NullPointerException, and
	 * an empty list leaves the builder with no points, so build throws IllegalStateException.
	 */
	public LatLngBounds getBounds() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (TrackerLocation p : points) {
			b.include(GoogleMapPresenter.toLatLng(p));
		}
		return b.build();
	}

	/**
	 * The exact class check means a cluster never equals another TrackInfo subclass. The
	 * trackMarker is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		ClusterTrackInfo that = (ClusterTrackInfo) o;

		if (gsmLbs != that.gsmLbs) return false;
		if (precision != that.precision) return false;
		if (points != null ? !points.equals(that.points) : that.points != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, added on top of the parent hash, so equal objects hash
		// alike.
		int result = super.hashCode();
		result = 31 * result + (points != null ? points.hashCode() : 0);
		result = 31 * result + (gsmLbs ? 1 : 0);
		result = 31 * result + precision;
		return result;
	}
}

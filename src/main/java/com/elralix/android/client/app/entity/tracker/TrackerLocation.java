/*
 * Holds a latitude/longitude pair with a precision value and can be passed between Android
 * components as a Parcelable. It also formats coordinates and measures distance between them. The
 * Parcel constructor and writeToParcel must keep the same order: lat, lng, then precision.
 */
package com.elralix.android.client.app.entity.tracker;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import io.lacak.live.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TrackerLocation implements Parcelable {
	private static final String NBSP = "\u00A0";
	/**
	 * Locale.US symbols keep the decimal separator a dot on any device locale. The pattern prints
	 * one to five decimals, so 55.1 prints "55.1" and 55.123456 prints "55.12346".
	 */
	private static final DecimalFormat COORDINATE_FORMAT = new DecimalFormat("0.0####", new DecimalFormatSymbols
	        (Locale.US));
	public static final Parcelable.Creator<TrackerLocation> CREATOR = new Parcelable.Creator<TrackerLocation>() {
		public TrackerLocation createFromParcel(Parcel source) {
			return new TrackerLocation(source);
		}

		public TrackerLocation[] newArray(int size) {
			return new TrackerLocation[size];
		}
	};
	public double lat, lng;
	public int precision = 0;

	public TrackerLocation() {
	}

	public TrackerLocation(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	protected TrackerLocation(Parcel in) {
		this.lat = in.readDouble();
		this.lng = in.readDouble();
		this.precision = in.readInt();
	}

	/**
	 * Exactly (0,0) is treated as no position. The bounds allow 0.0001 of slack past ±90 and ±180,
	 * so a lat of 90.00005 passes and 91 fails.
	 */
	public boolean isValid() {
		return !(lat == 0 && lng == 0) &&
		       (lat >= -90.0001 && lat <= 90.0001) &&
		       (lng >= -180.0001 && lng <= 180.0001);
	}

	/**
	 * Returns metres, taken from the first slot of the result array that Location.distanceBetween
	 * fills.
	 */
	public float distance(TrackerLocation other) {
		float results[] = new float[1];
		Location.distanceBetween(this.lat, this.lng, other.lat, other.lng, results);
		return results[0];
	}

	/**
	 * With simpleFormat the output is just "lat, lng", joined by a comma and a no-break space;
	 * otherwise each value is preceded by its localized label.
	 */
	public String getCoordinatesString(Context context, boolean simpleFormat) {
		StringBuilder sb = new StringBuilder();

		if (!simpleFormat) {
			sb.append(context.getString(R.string.latitude));
			sb.append(":").append(NBSP);
		}

		sb.append(COORDINATE_FORMAT.format(lat));
		sb.append(",").append(NBSP);

		if (!simpleFormat) {
			sb.append(context.getString(R.string.longitude));
			sb.append(":").append(NBSP);
		}

		sb.append(COORDINATE_FORMAT.format(lng));

		return sb.toString();
	}

	@Override
	public String toString() {
		return "TrackerLocation{" +
		       "lat=" + lat +
		       ", lng=" + lng +
		       ", precision=" + precision +
		       '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lng);
		dest.writeInt(this.precision);
	}
}

package com.elralix.android.client.app.api.geocoder;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.entity.gis.GeocoderType;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;

/**
 * Asks the given geocoder for the address of a location; the location goes as JSON.
 */
public class GeocoderRequest extends AuthorizedRequest<GeocoderResponse> {

	public final GeocoderType    geocoder;
	public final TrackerLocation location;

	public GeocoderRequest(GeocoderType geocoder, String hash, TrackerLocation location) {
		super("geocoder/get_address", GeocoderResponse.class, hash);
		this.geocoder = geocoder;
		this.location = location;
	}
}

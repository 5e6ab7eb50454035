package com.elralix.android.client.app.api.geocoder;

import com.elralix.android.client.app.api.response.ValueResponse;

/**
 * The address as text; null or empty when none is known.
 */
public class GeocoderResponse extends ValueResponse<String> {
}

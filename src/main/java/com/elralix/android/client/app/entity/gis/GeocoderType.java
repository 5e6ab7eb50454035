package com.elralix.android.client.app.entity.gis;

/**
 * The geocoders the server can turn a location into an address with.
 */
public enum GeocoderType {
	google, yandex, osm, locationiq
}

/*
 * Holds a user's account details: id, title, balance and bonus, locale, time zone, measurement
 * units and default geocoder.
 */
package com.elralix.android.client.app.entity.user;

import app.core.MeasurementSystem;

import com.elralix.android.client.app.entity.gis.GeocoderType;

import java.util.Locale;

public class UserInfo {
	/**
	 * Every field is a boxed type or an object, so each one can be null when absent.
	 */
	public Integer           id;
	public String            title;
	public Double            balance;
	public Double            bonus;
	public Locale            locale;
	public Boolean           demo;
	/**
	 * The time zone is kept as a plain string and is not parsed here.
	 */
	public String            timeZone;
	public MeasurementSystem measurementSystem;
	public GeocoderType      defaultGeocoder;

	@Override
	public String toString() {
		return "UserInfo{" +
		       "id=" + id +
		       ", title='" + title + '\'' +
		       ", balance=" + balance +
		       ", bonus=" + bonus +
		       ", locale=" + locale +
		       ", demo=" + demo +
		       ", timeZone='" + timeZone + '\'' +
		       ", measurementSystem=" + measurementSystem +
		       '}';
	}
}

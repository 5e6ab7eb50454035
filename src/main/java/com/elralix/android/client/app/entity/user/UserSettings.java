/*
 * Holds the user's time zone as a Joda DateTimeZone, read through getTimeZone.
 */
package com.elralix.android.client.app.entity.user;

import org.joda.time.DateTimeZone;

/**
 * The user's settings.
 */
public class UserSettings {

	public DateTimeZone timeZone;

	public DateTimeZone getTimeZone() {
		return timeZone;
	}
}

package com.elralix.android.client.app.entity;

/**
 * A support message with the app and device details it was sent from.
 */
public class Feedback {

	public final String message;
	public final String packageDetails;
	public final String deviceInfo;
	public final String logCat;

	public Feedback(String message, String packageDetails, String deviceInfo, String logCat) {
		this.message = message;
		this.packageDetails = packageDetails;
		this.deviceInfo = deviceInfo;
		this.logCat = logCat;
	}
}

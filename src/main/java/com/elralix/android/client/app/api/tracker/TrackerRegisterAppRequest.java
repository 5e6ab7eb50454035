/*
 * Registration request built from in-app input. It fills TrackerRegisterRequest with a null hash
 * and with null phone, iccid and activation code, then adds notification phone and email fields.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.entity.tracker.TrackerSettings;

public class TrackerRegisterAppRequest extends TrackerRegisterRequest {
	public final String notificationPhone;
	public final String notificationEmail;

	public TrackerRegisterAppRequest(int pluginId, String model, String recipientName,
	                                 String number, String email) {
		// Goes through the public constructor, so the path stays tracker/register; the recipient
		// name is wrapped in a new TrackerSettings.
		super(null, new TrackerSettings(recipientName, 0), pluginId, model, null, null, null);
		notificationPhone = number;
		notificationEmail = email;
	}

	@Override
	public String toString() {
		return "TrackerRegisterAppRequest{"
		       + "notificationPhone='" + notificationPhone + '\''
		       + ", notificationEmail='" + notificationEmail + '\''
		       + "} " + super.toString();
	}
}

package com.elralix.android.commons.entity.status;

import org.joda.time.DateTime;

/**
 * The last change of a tracker's status: by whom, when, and to which status.
 */
public class StatusChange {

	public StatusChangeOrigin origin;
	public DateTime           changed;
	public int                statusId;
}

/*
 * Reply to the status assign request, holding the tracker's last status change.
 */
package com.elralix.android.client.app.api.tracker.status;

import com.elralix.android.commons.entity.status.StatusChange;

public class AssignStatusResponse {

	public StatusChange lastChange;
}

package com.elralix.android.commons.entity.status;

/**
 * A named set of statuses. When supervisorControlled, only a supervisor may change a status.
 */
public class StatusListing {

	public Integer id;
	public String  name;
	public Boolean supervisorControlled;
}

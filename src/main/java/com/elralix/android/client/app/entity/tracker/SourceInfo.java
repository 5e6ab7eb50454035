package com.elralix.android.client.app.entity.tracker;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * The device behind a tracker: its id, model, phone, tariff and whether it is blocked.
 */
public class SourceInfo implements Serializable {

	public int      id;
	public String   deviceId;
	public String   model;
	public boolean  blocked;
	public String   phone;
	public Integer  tariffId;
	public Integer  statusListingId;
	public DateTime tariffEndDate;
}

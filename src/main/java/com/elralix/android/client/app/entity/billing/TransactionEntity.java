/*
 * Plain holder of one transaction with a getter per field. amount and bonusAmount are boxed, so
 * either may be null, while trackerId is a primitive and is 0 when never set.
 */
package com.elralix.android.client.app.entity.billing;

import org.joda.time.DateTime;

/**
 * One billing transaction of the account.
 */
public class TransactionEntity {

	public String   description;
	public DateTime timestamp;
	public int      trackerId;
	public Double   amount;
	public Double   bonusAmount;

	public String getDescription() {
		return description;
	}

	public DateTime getTimestamp() {
		return timestamp;
	}

	public int getTrackerId() {
		return trackerId;
	}

	public Double getAmount() {
		return amount;
	}

	public Double getBonusAmount() {
		return bonusAmount;
	}
}

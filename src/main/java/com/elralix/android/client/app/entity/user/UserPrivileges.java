/*
 * Answers permission checks by looking up fixed right names in the user's rights list. Each check
 * is a case-sensitive exact match through List.contains, so "Payment_Create" would not grant
 * payment creation.
 */
package com.elralix.android.client.app.entity.user;

import java.util.List;

public class UserPrivileges {
	private static final String PAYMENT_CREATE = "payment_create";
	private static final String TASK_UPDATE = "task_update";
	private static final String TRACKER_SET_OUTPUT = "tracker_set_output";
	private static final String TRACKER_UPDATE = "tracker_update";
	private static final String TRACKER_CONFIGURE = "tracker_configure";
	private static final String TRACKER_REGISTER = "tracker_register";

	/**
	 * Must be set before any isAllow call, since a null list makes every check throw
	 * NullPointerException. Duplicate entries have no effect.
	 */
	public List<String> rights;

	public boolean isAllowPaymentCreate() {
		return rights.contains(PAYMENT_CREATE);
	}

	public boolean isAllowTaskUpdate() {
		return rights.contains(TASK_UPDATE);
	}

	public boolean isAllowSetOutput() {
		return rights.contains(TRACKER_SET_OUTPUT);
	}

	public boolean isAllowTrackerUpdate() {
		return rights.contains(TRACKER_UPDATE);
	}

	public boolean isAllowTrackerConfigure() {
		return rights.contains(TRACKER_CONFIGURE);
	}

	public boolean isAllowTrackerRegister() {
		return rights.contains(TRACKER_REGISTER);
	}

	@Override
	public String toString() {
		return "UserPrivileges{" +
		       "rights=" + rights +
		       '}';
	}
}

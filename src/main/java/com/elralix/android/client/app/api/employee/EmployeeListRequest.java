/*
 * Asks for the employee list; sessionKey is passed on as the hash, its only parameter.
 */
package com.elralix.android.client.app.api.employee;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class EmployeeListRequest extends AuthorizedRequest<EmployeeListResponse> {

	public EmployeeListRequest(String sessionKey) {
		super("employee/list", EmployeeListResponse.class, sessionKey);
	}
}

/*
 * Reply holding a list of employees, in EntityListResponse's shape.
 */
package com.elralix.android.client.app.api.employee;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.Employee;

public class EmployeeListResponse extends EntityListResponse<Employee> {
}

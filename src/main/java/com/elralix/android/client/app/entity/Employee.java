package com.elralix.android.client.app.entity;

import android.text.TextUtils;

/**
 * An employee, bound to a tracker or to none (null trackerId). iconId picks a preset avatar,
 * avatarFileName an uploaded one.
 */
public class Employee {

	public String  firstName;
	public String  lastName;
	public String  middleName;
	public Integer trackerId;
	public Integer iconId;
	public String  avatarFileName;

	/**
	 * Last, first and middle name, the missing ones left out.
	 */
	public String getEmployeeFullName() {
		StringBuilder name = new StringBuilder();
		for (String part : new String[] {lastName, firstName, middleName}) {
			if (!TextUtils.isEmpty(part)) {
				if (name.length() > 0) {
					name.append(' ');
				}
				name.append(part);
			}
		}
		return name.toString();
	}
}

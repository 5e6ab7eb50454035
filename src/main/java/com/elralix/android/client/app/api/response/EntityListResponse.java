/*
 * Base for list replies: each subclass fixes the element type, and getList returns the field as it
 * is, so it is null if the list was never set.
 */
package com.elralix.android.client.app.api.response;

import java.util.List;

public abstract class EntityListResponse<T> {

	public List<T> list;


	@Override
	public String toString() {
		return "EntityListResponse{" +
				"list=" + list +
				'}';
	}

	public List<T> getList() {
		return list;
	}
}

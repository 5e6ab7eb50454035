package com.elralix.android.commons.entity;

import java.io.Serializable;

/**
 * Base of the server's entities that carry an id.
 */
public abstract class AbstractIdentifiable implements Serializable {

	public int id;

	@Override
	public String toString() {
		return "AbstractIdentifiable{" +
		       "id=" + id +
		       '}';
	}
}

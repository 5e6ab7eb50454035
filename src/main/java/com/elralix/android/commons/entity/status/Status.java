package com.elralix.android.commons.entity.status;

import com.elralix.android.commons.entity.AbstractIdentifiable;

/**
 * A custom tracker status of a status listing; color is hex without '#'. Two statuses are equal
 * when their ids are.
 */
public class Status extends AbstractIdentifiable {

	public int    statusListingId;
	public String label;
	public String color;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return id == ((Status) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}

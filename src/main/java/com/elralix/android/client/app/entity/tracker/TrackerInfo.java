/*
 * Describes a tracker as listed to the user: its source, label, group and avatar.
 */
package com.elralix.android.client.app.entity.tracker;

import com.elralix.android.commons.entity.AbstractIdentifiable;

import java.io.Serializable;

public class TrackerInfo extends AbstractIdentifiable implements Serializable {
	public SourceInfo source;
	public String     label;
	public int        groupId;
	public boolean    clone;
	public String     avatarFileName;

	/**
	 * Equality requires the exact same class and compares only the id inherited from
	 * AbstractIdentifiable. toString returns just the label, which may be null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TrackerInfo that = (TrackerInfo) o;

		return id == that.id;
	}

	@Override public String toString() {
		return label;
	}

}

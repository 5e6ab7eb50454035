/*
 * A merged track that also has a server id, read from JSON whose type is "regular". getTrackId
 * returns that id, so the inherited loadAndDrawTrack sends it in its TrackReadRequest instead of
 * null. equals and hashCode add the id to the merged fields.
 */
package com.elralix.android.client.app.entity.track;

import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("regular")
public class RegularTrackInfo extends MergedTrackInfo {

	public Integer id;

	@Override public String toString() {
		return "RegularTrackInfo{" +
				"id=" + id +
				"} " + super.toString();
	}

	@Override public Integer getTrackId() {
		return id;
	}

	@Override
	public int getChildType() {
		return TrackInfo.REGULAR_TRACK;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		RegularTrackInfo that = (RegularTrackInfo) o;

		// Both ids null counts as equal. With the exact class check in the parent, a regular track
		// never equals a plain merged one.
		return id != null ? id.equals(that.id) : that.id == null;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (id != null ? id.hashCode() : 0);
		return result;
	}
}

/*
 * Holds a tracker group's id, title and display color as an ARGB int.
 */
package com.elralix.android.client.app.entity.tracker;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Group {
	public int    id;
	public String title;
	public Integer colorInt;

	public Group() {}

	public Group(int id, String title, int colorInt) {
		this.id = id;
		this.title = title;
		this.colorInt = colorInt;
	}

	/**
	 * Prefixes "#" so a bare hex value such as "FF0000" is in the form Color.parseColor expects; a
	 * malformed value makes parseColor throw IllegalArgumentException.
	 */
	public void setColor(String hexColor) {
		this.colorInt = Color.parseColor("#" + hexColor);
	}

	@JsonIgnore
	public Integer getColorInt() {
		return colorInt;
	}

	@Override
	public String toString() {
		return "Group{" +
		       "id=" + id +
		       ", title='" + title + '\'' +
		       ", colorInt='" + colorInt + '\'' +
		       '}';
	}
}

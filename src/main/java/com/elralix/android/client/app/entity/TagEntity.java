package com.elralix.android.client.app.entity;

import android.graphics.Color;

/**
 * A task tag with its colour, sent as hex without '#'.
 */
public class TagEntity {

	public int    id;
	public String name;
	public String color;

	public int getParsedColor() {
		return Color.parseColor("#" + color);
	}
}

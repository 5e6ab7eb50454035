package com.elralix.android.client.app.entity.sensor;

/**
 * The state of one digital input, numbered from 1.
 */
public class InputState {

	public int     inputNumber;
	public Boolean status;
	public String  type;
	public String  name;
}

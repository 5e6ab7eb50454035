package com.elralix.android.client.app.entity.tracker;

import java.util.List;

/**
 * The remote state that the output controls of one tracker share: the digital outputs in output
 * order, and alarm mode and immobilizer (null until read).
 */
public class OutputsState {

	public List<Boolean> outputs;
	public Boolean       alarmMode;
	public Boolean       immobilizer;
}

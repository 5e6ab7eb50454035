/*
 * Common reply shape for the get_fuel and get_readings calls: a LastInputValue list and an update
 * time, plus the inherited user time. update overwrites these three from another reply, and the
 * two finders search the list through Lists.find with a predicate.
 */
package com.elralix.android.client.app.api.tracker;

import app.core.Lists;
import app.core.Predicate;

import com.elralix.android.client.app.api.response.UserTimeResponse;
import com.elralix.android.client.app.entity.sensor.LastInputValue;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class SensorValueResponse extends UserTimeResponse {

	public List<LastInputValue> inputs = new LinkedList<LastInputValue>();
	public DateTime updateTime;

	/**
	 * Assigns the other reply's references, so both objects then share one inputs list.
	 */
	public void update(SensorValueResponse response) {
		this.inputs = response.inputs;
		this.updateTime = response.updateTime;
		this.userTime = response.userTime;
	}

	/**
	 * An empty but non-null list does not count as empty here; only a missing list or a missing
	 * user time does.
	 */
	public boolean isEmpty() {
		return inputs == null || userTime == null;
	}

	public LastInputValue findBoardVoltage() {
		return Lists.find(inputs, new Predicate<LastInputValue>() {
			@Override
			public boolean evaluate(LastInputValue inputValue) {
				return inputValue.isBoardVoltage();
			}
		});
	}

	public LastInputValue findFuelType() {
		return Lists.find(inputs, new Predicate<LastInputValue>() {
			@Override
			public boolean evaluate(LastInputValue item) {
				return item.isFuel();
			}
		});
	}

	@Override
	public String toString() {
		return "SensorValueResponse{" +
		       "inputs=" + inputs +
		       ", updateTime=" + updateTime +
		       "} " + super.toString();
	}
}

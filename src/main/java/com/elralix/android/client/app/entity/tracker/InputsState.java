/*
 * Rebuilds a tracker's input list from a GetInputsResponse and reports whether any input is of
 * ignition type. Once created, the list is cleared and refilled in place, so anyone holding
 * inputStates sees the new contents.
 */
package com.elralix.android.client.app.entity.tracker;

import app.core.Lists;
import app.core.Predicate;

import com.elralix.android.client.app.api.tracker.GetInputsResponse;
import com.elralix.android.client.app.entity.sensor.InputState;
import com.elralix.android.client.app.entity.sensor.InputType;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class InputsState {
	public List<InputState> inputStates = null;
	public DateTime         updated;
	public DateTime         userTime;

	public void update(final GetInputsResponse response) {

		if (inputStates == null) {
			inputStates = new ArrayList<InputState>();
		} else {
			inputStates.clear();
		}

		// Inputs are numbered from 1, and each number takes its matching entry in response.states.
		// Otherwise a new state is built holding only that number and the status at index i-1 of
		// response.inputs. Three inputs with a state only for number 2 yield entries 1 and 3 built
		// here.
		for (int i = 1; i <= response.inputs.size(); i++) {

			final int inputNumber = i;
			final InputState existingState = Lists.find(response.states, new Predicate<InputState>() {
				@Override public boolean evaluate(InputState inputState) {
					return inputState.inputNumber == inputNumber;
				}
			});

			if (existingState != null) {
				inputStates.add(existingState);
			} else {
				final InputState inputState = new InputState();
				inputState.inputNumber = i;
				inputState.status = response.inputs.get(i - 1);
				inputStates.add(inputState);
			}
		}

		this.updated = response.updateTime;
		this.userTime = response.userTime;
	}

	public boolean hasIgnition() {
		return inputStates != null && Lists.anyMatch(inputStates, new Predicate<InputState>() {
			@Override public boolean evaluate(InputState inputState) {
				return InputType.ignition.name().equalsIgnoreCase(inputState.type);
			}
		});
	}
}

/*
 * Handles one numbered output in state.outputs as a switch. A confirmed change is sent as an
 * OutputSetRequest for just this output. The switch text is the output number, and the label
 * combines the number with active or inactive from the local value.
 */
package com.elralix.android.client.app.widget.output;

import app.core.TextFormatter;

import android.app.Activity;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.tracker.output.OutputSetRequest;
import com.elralix.android.client.app.api.tracker.output.OutputSetResponse;
import com.elralix.android.client.app.entity.tracker.OutputsState;

import io.lacak.live.R;

public class SingleOutputControl extends AbstractStatefulOutputControl {

    /**
     * A 1-based position: output 1 is read from index 0 of state.outputs.
     */
    private final int outputNumber;

    public SingleOutputControl(Activity activity, OutputsState outputsState, int outputNumber, boolean readOnly,
                               ApiCaller caller, int trackerId) {
        super(activity, outputsState, readOnly, caller, trackerId);
        this.outputNumber = outputNumber;
    }

    @Override public String getSwitchText() {
        return outputNumber + "";
    }

    @Override public String getLabelText() {
        return TextFormatter.formatString(activity, R.string.outputs_card_generic_output, outputNumber, outputEnabled ?
                activity.getString(R.string.input_active) : activity.getString(R.string.input_inactive));
    }

    @Override protected void sendState(boolean enabled) {
        caller.executeRequest(
                new OutputSetRequest(caller.getAuthHash(), trackerId, outputNumber, enabled),
                new ApiCallback<OutputSetResponse>(activity) {
                    // Pending is left set; applyRemoteState clears it when the remote list reports
                    // the sent value.
                    @Override protected void onSuccess(OutputSetResponse response) {
                    }

                    @Override protected void onRequestFailure() {
                        // A failed request puts the switch back to the remote value.
                        revert();
                    }
                }
        );
    }

    @Override protected boolean isRemoteEnabled() {
        // The size check reads an output missing from the list as off: with 2 entries, output 3
        // gives false without calling get, and output 2 reads index 1.
        return state.outputs.size() >= outputNumber && state.outputs.get(outputNumber - 1);
    }
}

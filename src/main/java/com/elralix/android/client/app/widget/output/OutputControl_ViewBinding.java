/*
 * Binds the required outputLabel TextView to the control's label field; unbind clears it and
 * throws if it is called a second time.
 */
package com.elralix.android.client.app.widget.output;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class OutputControl_ViewBinding implements Unbinder {
	private OutputControl target;

	public OutputControl_ViewBinding(OutputControl target, View view) {
		this.target = target;

		target.label = Utils.findRequiredViewAsType(view, R.id.outputLabel, "field 'label'", TextView.class);
	}

	@Override
	public void unbind() {
		OutputControl target = this.target;
		// The target is nulled on the first call, so a repeated unbind fails here.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.label = null;
	}
}

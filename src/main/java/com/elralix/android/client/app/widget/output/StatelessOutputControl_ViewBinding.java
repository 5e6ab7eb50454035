/*
 * Wires the On and Off buttons into a StatelessOutputControl and routes their clicks to
 * outputOnClicked and outputOffClicked, after the parent binder sets up the label. unbind removes
 * both click listeners, clears the fields and the parent's binding, and throws if it runs twice.
 */
package com.elralix.android.client.app.widget.output;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class StatelessOutputControl_ViewBinding extends OutputControl_ViewBinding {
	private StatelessOutputControl target;

	private View onView;

	private View offView;

	public StatelessOutputControl_ViewBinding(final StatelessOutputControl target, View view) {
		super(target, view);

		this.target = target;

		View view1;
		view1 = Utils.findRequiredView(view, R.id.outputSwitchOn, "field 'outputSwitchOn' and " +
			"method 'outputOnClicked'");
		target.outputSwitchOn = Utils.castView(view1, R.id.outputSwitchOn, "field 'outputSwitchOn'",
			Button.class);
		onView = view1;
		// Butterknife's DebouncingOnClickListener drops clicks that come in quick succession, so
		// one quick double tap opens one dialog.
		view1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.outputOnClicked();
			}
		});
		// view1 is reused for the second button; onView still holds the first one for unbind.
		view1 = Utils.findRequiredView(view, R.id.outputSwitchOff, "field 'outputSwitchOff' and " +
			"method 'outputOffClicked'");
		target.outputSwitchOff = Utils.castView(view1, R.id.outputSwitchOff, "field" +
			" 'outputSwitchOff'", Button.class);
		offView = view1;
		view1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.outputOffClicked();
			}
		});
	}

	@Override
	public void unbind() {
		StatelessOutputControl target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.outputSwitchOn = null;
		target.outputSwitchOff = null;

		// Removing the listeners stops clicks from reaching a control whose buttons are already
		// null.
		onView.setOnClickListener(null);
		onView = null;
		offView.setOnClickListener(null);
		offView = null;

		super.unbind();
	}
}

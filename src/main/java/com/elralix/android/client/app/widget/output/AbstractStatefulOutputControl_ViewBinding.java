/*
 * Wires the outputSwitch view into an AbstractStatefulOutputControl and passes its checked-change
 * events to the control's onCheckedChanged, on top of the label binding done by the parent binder.
 * unbind clears this binder's fields and listener, then the parent's, and works only once.
 */
package com.elralix.android.client.app.widget.output;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.internal.Utils;

import com.elralix.android.client.app.widget.Switch;

import io.lacak.live.R;

public class AbstractStatefulOutputControl_ViewBinding extends OutputControl_ViewBinding {
	private AbstractStatefulOutputControl target;
	private View switchView;

	public AbstractStatefulOutputControl_ViewBinding(final AbstractStatefulOutputControl target, View view) {
		super(target, view);

		this.target = target;

		// Butterknife's findRequiredView throws if the layout has no outputSwitch view.
		View switchView = Utils.findRequiredView(view, R.id.outputSwitch, "field 'outputSwitch' and " +
			"method 'onCheckedChanged'");
		target.outputSwitch = Utils.castView(switchView, R.id.outputSwitch, "field 'outputSwitch'", Switch.class);
		this.switchView = switchView;
		((CompoundButton) switchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				target.onCheckedChanged(button, isChecked);
			}
		});
	}

	@Override
	public void unbind() {
		AbstractStatefulOutputControl target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a second unbind call throw.
		this.target = null;

		target.outputSwitch = null;

		((CompoundButton) switchView).setOnCheckedChangeListener(null);
		switchView = null;

		super.unbind();
	}
}

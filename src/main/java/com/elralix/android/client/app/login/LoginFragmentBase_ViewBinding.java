/*
 * Connects the optional tutorial view in a login screen's layout to the fragment's
 * tutorialButtonClick, using a click listener that ignores rapid repeat taps. unbind removes that
 * listener and drops the fragment reference. Calling unbind a second time throws. The subclass
 * bindings call this constructor first and this unbind last.
 */
package com.elralix.android.client.app.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import io.lacak.live.R;

public class LoginFragmentBase_ViewBinding implements Unbinder {
	private LoginFragmentBase target;

	private View tutorialView;

	public LoginFragmentBase_ViewBinding(final LoginFragmentBase target, View source) {
		this.target = target;
		View view;
		// Unlike the required lookups in the subclasses, a missing view here is allowed. In that
		// case nothing is bound and unbind skips it.
		view = source.findViewById(R.id.login_tutorial);
		if (view != null) {
			tutorialView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.tutorialButtonClick();
				}
			});
		}
	}

	@Override
	public void unbind() {
		LoginFragmentBase target = this.target;
		// A null target means unbind has already run once.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		if (tutorialView != null) {
			tutorialView.setOnClickListener(null);
			tutorialView = null;
		}
	}
}

/*
 * Lists the movement states a tracker reports, each constant overriding getStringId to return its
 * own display string resource.
 */
package com.elralix.android.client.app.entity.tracker;

import io.lacak.live.R;

public enum MovementStatus {

	moving {
		@Override
		public int getStringId() {
			return R.string.status_moving;
		}
	},

	stopped {
		@Override
		public int getStringId() {
			return R.string.status_stopped;
		}
	},

	parked {
		@Override
		public int getStringId() {
			return R.string.status_parked;
		}
	},
	;

	abstract public int getStringId();
}

/*
 * Defines the fixed set of task statuses, each pairing a numeric code with string, icon and colour
 * resource ids for display. fromCode turns a code back into its constant, and allExceptUnassigned
 * gives the constant names of every status except unassigned.
 */
package com.elralix.android.client.app.entity.task;

import io.lacak.live.R;

import java.util.HashSet;
import java.util.Set;

public enum TaskStatus {
	/**
	 * Unassigned and assigned share the same icon and colour, so only their string resource tells
	 * them apart.
	 */
	unassigned(0, R.string.taskStatusUnassigned, R.drawable.ic_task_assigned, R.color.icon_task_blue),
	assigned(1, R.string.taskStatusAssigned, R.drawable.ic_task_assigned, R.color.icon_task_blue),
	done(2, R.string.taskStatusDone, R.drawable.ic_task_done, R.color.icon_task_green),
	failed(3, R.string.taskStatusFailed, R.drawable.ic_task_failed, R.color.icon_task_red),
	delayed(4, R.string.taskStatusDelayed, R.drawable.ic_task_delayed, R.color.icon_task_orange),
	arrived(5, R.string.taskStatusArrived, R.drawable.ic_task_arrived, R.color.icon_task_blue),
	faulty(6, R.string.taskStatusFaulty, R.drawable.ic_task_faulty, R.color.icon_task_orange);

	private final int code;
	private final int iconId;
	private final int colorId;
	private final int stringRes;

	/**
	 * Parameter order is code, string, icon, colour, which differs from the field order above.
	 */
	private TaskStatus(final int code, final int stringRes, final int iconId, final int colorId) {
		this.code = code;
		this.stringRes = stringRes;
		this.iconId = iconId;
		this.colorId = colorId;
	}

	/**
	 * Returns names rather than enum values, in a new HashSet on each call, so a caller may change
	 * it freely.
	 */
	public static Set<String> allExceptUnassigned() {
		Set<String> all = new HashSet<>();
		all.add(arrived.name());
		all.add(assigned.name());
		all.add(done.name());
		all.add(failed.name());
		all.add(delayed.name());
		all.add(faulty.name());
		return all;
	}

	public int getCode() {
		return code;
	}

	public int getIconId() {
		return iconId;
	}

	public int getColorId() {
		return colorId;
	}

	public int getStringRes() {
		return stringRes;
	}

	/**
	 * Linear scan over the seven constants. For example, fromCode(4) returns delayed, while
	 * fromCode(7) finds no match and throws IllegalArgumentException.
	 */
	public static TaskStatus fromCode(int code) {
		for (TaskStatus s : values()) {
			if (s.getCode() == code) {
				return s;
			}
		}
		throw new IllegalArgumentException("Unknown task status code " + code);
	}
}

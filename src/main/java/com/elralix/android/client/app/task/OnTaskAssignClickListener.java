package com.elralix.android.client.app.task;

import android.view.View;

/**
 * Told when the assign button of a task row is clicked, with the row's position.
 */
public interface OnTaskAssignClickListener {
    void onAssignClick(Integer position, View anchor);
}

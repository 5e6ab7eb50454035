/*
 * Feeds a spinner with the display names of all task periods, listed in enum order. Because the
 * list follows TaskPeriod.values(), a row's position and a period's ordinal are the same number,
 * which getPosition and getPeriod rely on.
 */
package com.elralix.android.client.app.entity.task;

import android.content.Context;
import android.widget.ArrayAdapter;

public class TaskPeriodAdapter extends ArrayAdapter<String> {
    public TaskPeriodAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item,
                getTaskPeriodNames(context));
    }

    private static String[] getTaskPeriodNames(Context context) {
        TaskPeriod[] taskPeriods = TaskPeriod.values();
        int length = taskPeriods.length;
        String[] result = new String[length];
        for (int t = 0; t < length; ++t) {
            result[t] = context.getString(taskPeriods[t].getStringRes());
        }
        return result;
    }

    public int getPosition(TaskPeriod taskPeriod) {
        return taskPeriod.ordinal();
    }

    /**
     * A position outside 0 to the number of periods minus one throws
     * ArrayIndexOutOfBoundsException.
     */
    public TaskPeriod getPeriod(int position) {
        return TaskPeriod.values()[position];
    }
}

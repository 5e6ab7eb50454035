package com.elralix.android.client.app.task;

import android.os.Bundle;

import com.elralix.android.client.app.BaseTrackerActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.employee.EmployeeListRequest;
import com.elralix.android.client.app.api.employee.EmployeeListResponse;
import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.tracker.SourceState;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the task and route details screens. It reads the task id from "TASK_ID_PARAM" and loads
 * the employees and the tracker data while the subclass loads its task; the subclass calls
 * refreshIfReady when the task is in. Once all are there the task is rendered and the loading
 * indicator ends; each tracker state update renders it again.
 */
public abstract class BaseTaskDetailsActivity extends BaseTrackerActivity {

    protected int taskId;
    protected TaskEntry task;
    /**
     * Null until loaded; empty when they could not be loaded.
     */
    List<Employee> employees;
    /**
     * State of the task's tracker, null for an unassigned task or before the first state update.
     */
    protected SourceState sourceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getIntExtra("TASK_ID_PARAM", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onAuthenticated() {
        super.onAuthenticated();
        getApiCaller().executeRequest(new EmployeeListRequest(getApiCaller().getAuthHash()),
                new ApiCallback<EmployeeListResponse>(this) {
                    @Override
                    protected void onSuccess(EmployeeListResponse response) {
                        employees = response.getList();
                        refreshIfReady();
                    }

                    @Override
                    protected void onRequestFailure() {
                        employees = new ArrayList<>();
                        refreshIfReady();
                    }
                });
        loadTask();
    }

    protected abstract void loadTask();

    protected abstract void renderTask();

    /**
     * True once the tracker data and the employees are loaded.
     */
    protected boolean isDataReady() {
        return state.isLoaded() && employees != null;
    }

    public SessionData getAppState() {
        return state;
    }

    @Override
    protected void refreshIfReady() {
        if (task == null || !isDataReady()) {
            return;
        }
        super.refreshIfReady();
    }

    @Override
    protected void applySortSettings() {
        super.applySortSettings();
        render();
        onLoadingStopped();
    }

    @Override
    protected void applyStatusSort() {
        super.applyStatusSort();
        render();
    }

    private void render() {
        sourceState = task.trackerId == null ? null : state.getSourceStates().get(task.trackerId);
        renderTask();
    }
}

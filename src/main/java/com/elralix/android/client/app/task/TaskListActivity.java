/*
 * Loads today's tasks, routes, employees and tags with four parallel requests, each filling its
 * own nullable field. refreshIfReady waits for all four before the base refresh runs, and
 * applySortSettings then merges them into the collections the adapter shares. The adapter is built
 * once over the final entries, employees and tagsById, so a refresh clears and refills them in
 * place before calling adapter.refresh. A row tap opens a details screen, and the assign button
 * starts SelectEmployeeActivity with the task id, its tracker, and either its checkpoints or its
 * location.
 */
package com.elralix.android.client.app.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.elralix.android.client.app.BaseTrackerActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.employee.EmployeeListRequest;
import com.elralix.android.client.app.api.employee.EmployeeListResponse;
import com.elralix.android.client.app.api.tag.TagListRequest;
import com.elralix.android.client.app.api.tag.TagListResponse;
import com.elralix.android.client.app.api.task.RouteListRequest;
import com.elralix.android.client.app.api.task.RouteListResponse;
import com.elralix.android.client.app.api.task.TaskListRequest;
import com.elralix.android.client.app.api.task.TaskListResponse;
import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.TagEntity;
import com.elralix.android.client.app.entity.task.RouteStartEndTaskEntry;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.task.TaskPeriod;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.Interval;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Today's tasks and routes, grouped by tracker, with a search over them; "FILTER_STRING" (a
 * tracker label) starts the search. A row opens its details, its assign button the choice of
 * tracker. The list is loaded again each time the screen starts.
 */
public class TaskListActivity extends BaseTrackerActivity implements OnTaskAssignClickListener {

    /**
     * Passed to the adapter by reference, so it is only cleared and refilled; a new list here
     * would leave the adapter showing the old one.
     */
    private final List<TaskEntry> entries = new ArrayList<>();
    private final List<Employee> employees = new ArrayList<>();
    /**
     * Tags keyed by id for the adapter, rebuilt from tags on each refresh.
     */
    private final SparseArray<TagEntity> tagsById = new SparseArray<>();
    /**
     * Each null until its reply is in.
     */
    private List<TaskEntry> tasks;
    /**
     * Like tasks, each of these stays null until its own reply is in.
     */
    private List<RouteStartEndTaskEntry> routes;
    private List<Employee> loadedEmployees;
    private List<TagEntity> tags;
    private TaskListAdapter adapter;
    /**
     * Tracker label from the intent, or null; it reaches the search view only once the options
     * menu is created.
     */
    private String filterString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        filterString = getIntent().getStringExtra("FILTER_STRING");
        adapter = new TaskListAdapter(getLayoutInflater(), entries, employees, tagsById, state, this, this);
        StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.taskList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds for routes too, because RouteStartEndTaskEntry items are added to
                // the same TaskEntry list.
                openTask((TaskEntry) adapter.getItem(position));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_list_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already runs on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Runs on every edit, including the empty query when the box is cleared.
                adapter.getFilter().filter(query);
                return true;
            }
        });
        // Opens the search box and fills in the label without submitting; setting the query goes
        // through onQueryTextChange, so the list is filtered straight away.
        if (filterString != null) {
            searchView.setIconified(false);
            searchView.setQuery(filterString, false);
        }
        return true;
    }

    @Override
    protected void onAuthenticated() {
        // Clearing the four results first makes a repeat authentication wait for fresh replies
        // instead of passing refreshIfReady with data from the previous load.
        tasks = null;
        routes = null;
        loadedEmployees = null;
        tags = null;
        // Loading shows from here until applySortSettings calls onLoadingStopped.
        setLoading(true);
        super.onAuthenticated();
        // All four requests share this interval: today in the user's time zone.
        Interval today = TaskPeriod.TODAY.getInterval(getTimeZone());
        getApiCaller().executeRequest(new TaskListRequest(null, today, getApiCaller().getAuthHash()),
                new ApiCallback<TaskListResponse>(this) {
                    @Override
                    protected void onSuccess(TaskListResponse response) {
                        // Only success is handled; on failure the field stays null, so
                        // refreshIfReady keeps returning early.
                        tasks = response.getList();
                        refreshIfReady();
                    }
                });
        getApiCaller().executeRequest(new RouteListRequest(null, today, getApiCaller().getAuthHash()),
                new ApiCallback<RouteListResponse>(this) {
                    @Override
                    protected void onSuccess(RouteListResponse response) {
                        routes = response.getList();
                        refreshIfReady();
                    }
                });
        getApiCaller().executeRequest(new EmployeeListRequest(getApiCaller().getAuthHash()),
                new ApiCallback<EmployeeListResponse>(this) {
                    @Override
                    protected void onSuccess(EmployeeListResponse response) {
                        loadedEmployees = response.getList();
                        refreshIfReady();
                    }
                });
        getApiCaller().executeRequest(new TagListRequest(getApiCaller().getAuthHash()),
                new ApiCallback<TagListResponse>(this) {
                    @Override
                    protected void onSuccess(TagListResponse response) {
                        tags = response.getList();
                        refreshIfReady();
                    }
                });
    }

    @Override
    protected void refreshIfReady() {
        // Every reply calls this, so only the last of the four to arrive gets past the check.
        if (tasks == null || routes == null || loadedEmployees == null || tags == null) {
            return;
        }
        super.refreshIfReady();
    }

    @Override
    protected void applySortSettings() {
        super.applySortSettings();
        // Rebuilt from scratch on each pass, so a second refresh does not duplicate rows.
        entries.clear();
        entries.addAll(tasks);
        entries.addAll(routes);
        // The rows of one tracker must follow each other under its header; unassigned ones first.
        Collections.sort(entries, new Comparator<TaskEntry>() {
            @Override
            public int compare(TaskEntry first, TaskEntry second) {
                // A null tracker id counts as 0. Example: ids null, 7, 3 sort as null, 3, 7.
                // Collections.sort is stable, so within one tracker the tasks keep their order and
                // come before its routes.
                return (first.trackerId == null ? 0 : first.trackerId) - (second.trackerId == null ? 0 : second.trackerId);
            }
        });
        // Copied into the adapter's list rather than assigned, for the same shared-reference
        // reason as entries.
        employees.clear();
        employees.addAll(loadedEmployees);
        tagsById.clear();
        // If two tags share an id, the later one replaces the earlier.
        for (TagEntity tag : tags) {
            tagsById.put(tag.id, tag);
        }
        adapter.refresh();
        // Ends the loading state set in onAuthenticated.
        onLoadingStopped();
    }

    private void openTask(TaskEntry entry) {
        // Routes open RouteDetailsActivity and other entries TaskDetailsActivity; the id goes
        // under "TASK_ID_PARAM", the key BaseTaskDetailsActivity reads.
        Intent intent = new Intent(this,
                entry instanceof RouteStartEndTaskEntry ? RouteDetailsActivity.class : TaskDetailsActivity.class);
        // Requires a non-null id, since intValue unboxes it.
        intent.putExtra("TASK_ID_PARAM", entry.id.intValue());
        startActivity(intent);
    }

    @Override
    public void onAssignClick(Integer position, View anchor) {
        TaskEntry entry = (TaskEntry) adapter.getItem(position);
        Intent intent = new Intent(this, SelectEmployeeActivity.class);
        intent.putExtra("TASK_ID_TAG", entry.id.intValue());
        // -1 marks an unassigned task, because an int extra cannot hold null.
        intent.putExtra("ASSIGNED_TRACKER_ID_TAG", entry.trackerId == null ? -1 : entry.trackerId);
        // Routes pass their checkpoint ids, copied into a new ArrayList since the extra takes one;
        // plain tasks pass their location instead, rebuilt as a TrackerLocation from lat and lng.
        if (entry instanceof RouteStartEndTaskEntry) {
            intent.putIntegerArrayListExtra("CHECKPOINTS_TAG",
                    new ArrayList<>(((RouteStartEndTaskEntry) entry).checkpoint_ids));
        } else {
            intent.putExtra("TASK_LOCATION_TAG", new TrackerLocation(entry.location.lat, entry.location.lng));
        }
        startActivity(intent);
    }
}

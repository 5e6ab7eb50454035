/*
 * Lets the user choose which tracker a task is assigned to, or a route when checkpoint ids are
 * passed, from a list whose first row means unassigned. After authentication it loads employees
 * and, for routes, the checkpoints, whose first entry becomes the task location; refreshIfReady
 * holds back the base class refresh until these are in. When the base class calls applyStatusSort,
 * distances to the task location are computed and the list is sorted by label or by distance, as
 * stored in session storage. Tapping a row records the tracker id and shows the save item; saving
 * sends the assign request and finishes with result 888.
 */
package com.elralix.android.client.app.task;

import app.core.AvatarLoader;
import core.ChainedComparator;
import app.core.DividerDecoration;
import app.core.ListItemAnimator;
import app.core.Lists;
import app.core.Predicate;
import app.core.UnitFormatter;

import android.os.Bundle;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.BaseTrackerActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.employee.EmployeeListRequest;
import com.elralix.android.client.app.api.employee.EmployeeListResponse;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.api.task.CheckpointListRequest;
import com.elralix.android.client.app.api.task.CheckpointListResponse;
import com.elralix.android.client.app.api.task.RouteAssignRequest;
import com.elralix.android.client.app.api.task.TaskAssignRequest;
import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.tracker.ConnectionStatus;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.client.app.view.TrackerGroupAdapter;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements OnRefreshListener so that pulling the swipe layout reloads everything through
 * onRefresh.
 */
public class SelectEmployeeActivity extends BaseTrackerActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Employees from the last list response; rows are matched to them by trackerId to show names
     * and avatars.
     */
    private List<Employee> employees = new ArrayList<>();
    /**
     * Backing list of the adapter, without the unassigned header row, so row n shows
     * trackers.get(n - 1); assignEmployee also searches it for the chosen id.
     */
    private List<TrackerInfo> trackers = new ArrayList<>();
    /**
     * Set once applyStatusSort has filled the list, after which refreshTrackerStates stops calling
     * the base class; onAuthenticated clears it again.
     */
    private boolean active = false;
    /**
     * Id of the chosen tracker; -1, the default when the intent has none, marks the unassigned
     * first row, and assignEmployee sends null when no listed tracker has this id.
     */
    private int assignedTrackerId;
    private int taskId;
    private ChainedComparator<TrackerInfo> distanceSorter;
    /**
     * Distance from each tracker to the task location, keyed by tracker id; trackers with no entry
     * sort last and show no distance text.
     */
    private SparseArray<Float> distances = new SparseArray<>();
    /**
     * Comes from the intent, or from the first checkpoint once checkpoints load.
     */
    private TrackerLocation taskLocation;
    /**
     * Non-null only when the intent carried checkpoint ids; hasCheckpoints uses that to choose
     * route requests over task requests.
     */
    private List<Integer> checkpointIds;
    /**
     * Set when the employee request finishes; refreshIfReady does nothing until it is true.
     */
    private boolean employeesLoaded;
    /**
     * True once the user has picked a row; it shows the save item and makes the home button ask
     * before leaving, and it is kept across recreation through the saved state.
     */
    private boolean isTouched;
    private Comparator<TrackerInfo> labelComparator;

    @BindView(R.id.swipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.employeeRecyclerView)
    public RecyclerView recyclerView;
    private Toolbar toolbar;
    private EmployeeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_employee);
        ButterKnife.bind(this);
        assignedTrackerId = getIntent().getIntExtra("ASSIGNED_TRACKER_ID_TAG", -1);
        taskId = getIntent().getIntExtra("TASK_ID_TAG", 0);
        checkpointIds = getIntent().getIntegerArrayListExtra("CHECKPOINTS_TAG");
        taskLocation = getIntent().getParcelableExtra("TASK_LOCATION_TAG");
        if (savedInstanceState != null) {
            isTouched = savedInstanceState.getBoolean("IS_TOUCHED_TAG", false);
        }
        setupToolbar();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color, R.color.primary_color);

        // The comparators must exist before refreshList sorts with them.
        setupComparators();
    }

    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onAuthenticated() {
        // Clearing these flags makes refreshIfReady wait for a fresh employee list and lets
        // refreshTrackerStates reach the base class again until the next sort.
        employeesLoaded = false;
        active = false;
        // The spinner stays until refreshList stops it.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setClickable(false);

        getApiCaller().executeRequest(new EmployeeListRequest(getApiCaller().getAuthHash()),
                             new ApiCallback<EmployeeListResponse>(this) {
                                 @Override
                                 protected void onSuccess(EmployeeListResponse response) {
                                     onEmployeesLoaded(response);
                                 }

                                 @Override
                                 protected void onRequestFinish() {
                                     employeesLoaded = true;
                                 }

                                 protected void onEmployeesLoaded(EmployeeListResponse response) {
                                     employees.clear();
                                     employees.addAll(response.getList());
                                     refreshIfReady();
                                 }
                             });

        // Only routes need checkpoints; for plain tasks the location comes from the intent, if it
        // is there at all.
        if (hasCheckpoints()) {
            getApiCaller().executeRequest(new CheckpointListRequest(checkpointIds, getApiCaller().getAuthHash()),
                                new ApiCallback<CheckpointListResponse>(this) {
                                    @Override
                                    protected void onSuccess(CheckpointListResponse response) {
                                        onCheckpointsLoaded(response);
                                    }

                                    protected void onCheckpointsLoaded(CheckpointListResponse response) {
                                        // The route's first checkpoint stands in as the task
                                        // location for distance sorting.
                                        TaskEntry firstCheckpoint = response.getList().get(0);
                                        taskLocation = new TrackerLocation(firstCheckpoint.location.lat, firstCheckpoint.location.lng);
                                        refreshIfReady();
                                    }
                                });
        }

        super.onAuthenticated();
    }

    @Override
    protected void refreshIfReady() {
        if (!employeesLoaded) {
            return;
        }
        if (hasCheckpoints() && (taskLocation == null)) {
            return;
        }
        super.refreshIfReady();
    }

    @Override
    protected void refreshTrackerStates() {
        // Once the list is shown, state refreshes from the base class are skipped until
        // onAuthenticated clears active.
        if (!active) {
            super.refreshTrackerStates();
        }
    }

    @Override
    protected void applyStatusSort() {
        super.applyStatusSort();
        active = true;
        if (taskLocation != null) {
            computeDistances();
        }
        refreshList();
    }

    /**
     * Builds the adapter and list decorations once, then fills the list; it is reached only from
     * refreshList while adapter is null.
     */
    private void setupList() {
        adapter = new EmployeeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.addItemDecoration(new DividerDecoration.DividerDecorationBuilder(this)
                                        .colorRes(R.color.group_separator_color)
                                        .sizeRes(R.dimen.separator_height)
                                        .showLastDivider()
                                        .build());
        refreshList();
    }

    private void refreshList() {
        // The first call goes through setupList, which calls back here with the adapter set.
        if (adapter == null) {
            setupList();
            return;
        }
        // The data is ready, so the spinner stops and the list takes clicks again.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setClickable(true);
        // Sorts the tracker list that the state returns; a null list becomes an empty one, which
        // still shows the unassigned row.
        List<TrackerInfo> sortedList = state.getTrackers();
        if (sortedList == null) {
            sortedList = new ArrayList<>();
        }
        // Preference 0 sorts by label; any other value sorts by distance, with ties broken by
        // label.
        Collections.sort(sortedList, sessionStorage.getEmployeesSort() == 0 ? labelComparator : distanceSorter);
        adapter.setTrackers(sortedList);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Stores, for each tracker, the distance from its GPS location to taskLocation; trackers whose
     * connection status is just_registered get no entry.
     */
    private void computeDistances() {
        List<TrackerInfo> sortedList = state.getTrackers();
        if (sortedList == null) {
            return;
        }

        for (TrackerInfo tracker : sortedList) {
            try {
                if (state.getSourceStates().get(tracker.id).connectionStatus
                    != ConnectionStatus.just_registered) {
                    float distance =
                            state.getSourceStates().get(tracker.id).gps.location.distance(taskLocation);
                    distances.put(tracker.id, distance);
                }
            } catch (NullPointerException e) {
                // trackers without a state or GPS location get no distance
            }
        }
    }

    private void assignEmployee() {
        // Looks up the chosen id among the listed trackers; the unassigned id -1, or an id that is
        // not listed, gives null.
        TrackerInfo assignedTracker = Lists.find(trackers, new Predicate<TrackerInfo>() {
            @Override
            public boolean evaluate(TrackerInfo t) {
                return t.id == assignedTrackerId;
            }
        });

        ApiCallback<SuccessResponse> callback = new ApiCallback<SuccessResponse>(this) {
            @Override
            protected void onSuccess(SuccessResponse response) {
                onTaskReassigned(response);
            }

            protected void onTaskReassigned(SuccessResponse response) {
                Toast.makeText(SelectEmployeeActivity.this, R.string.task_reassigned, Toast.LENGTH_SHORT)
                     .show();
                // Result code 888 is returned on success and also on error 255.
                setResult(888);
                finish();
            }

            @Override
            protected boolean handleError(ApiError error) {
                // Error 255 also ends the screen with result 888 and a failure toast, while error
                // 208 keeps the screen open and adds the tracker-blocked reason to the message.
                // Both count as handled, so the base handler is skipped.
                if (error.code.equals(255)) {
                    setResult(888);
                    finish();
                    showToast(R.string.task_reassign_failed);
                    return true;
                } else if (error.code.equals(208)) {
                    showSuppressableToast(
                            getString(R.string.task_reassign_failed) + ". " + getString(
                                    R.string.error_tracker_blocked));
                    return true;
                }
                return super.handleError(error);
            }
        };

        // Shadows the field: it holds the id only when the tracker was found, otherwise null.
        Integer assignedTrackerId = assignedTracker != null ? assignedTracker.id : null;
        // Routes, marked by checkpoint ids, use the route request; the same callback handles both
        // requests.
        if (hasCheckpoints()) {
            getApiCaller().executeRequest(new RouteAssignRequest(taskId,
                                                                      assignedTrackerId,
                                                                      getApiCaller().getAuthHash()),
                                callback);
        } else {
            getApiCaller().executeRequest(new TaskAssignRequest(taskId,
                                                                 assignedTrackerId,
                                                                 getApiCaller().getAuthHash()),
                                callback);
        }
    }

    private boolean hasCheckpoints() {
        return checkpointIds != null;
    }

    @Override
    public void onRefresh() {
        state.reset();
        adapter.clearTrackers();
        adapter.notifyDataSetChanged();
        onAuthenticated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_employee_menu, menu);
        // The save item is made visible only after a selection; invalidateOptionsMenu in
        // selectTracker makes this run again.
        if (isTouched) {
            menu.findItem(R.id.save_new_employee).setVisible(true);
        }
        return true;
    }

    /**
     * Called by row clicks, with -1 for the unassigned row; it only records the choice, and
     * nothing is sent until save.
     */
    public void selectTracker(int trackerId) {
        assignedTrackerId = trackerId;
        isTouched = true;
        invalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("ASSIGNED_TRACKER_ID_TAG", assignedTrackerId);
        outState.putBoolean("IS_TOUCHED_TAG", isTouched);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The saved selection replaces the one from the intent, so recreation keeps the user's
        // pick.
        assignedTrackerId = savedInstanceState.getInt("ASSIGNED_TRACKER_ID_TAG");
        isTouched = savedInstanceState.getBoolean("IS_TOUCHED_TAG");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shown when leaving with an unsaved pick: yes saves, and the screen finishes on success; no
     * leaves without saving.
     */
    private void confirmSaveChanges() {
        new MaterialDialog.Builder(this).content(R.string.save_changes)
                                       .positiveText(android.R.string.yes)
                                       .negativeText(android.R.string.no)
                                       .onPositive(new MaterialDialog.SingleButtonCallback() {
                                           @Override
                                           public void onClick(MaterialDialog dialog,
                                                                DialogAction which) {
                                               assignEmployee();
                                           }
                                       })
                                       .onNegative(new MaterialDialog.SingleButtonCallback() {
                                           @Override
                                           public void onClick(MaterialDialog dialog,
                                                                DialogAction which) {
                                               onBackPressed();
                                           }
                                       })
                                       .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save_new_employee:
                assignEmployee();
                return true;
            case R.id.sorting:
                showSortingDialog();
                return true;
            case android.R.id.home:
                // Home leaves directly unless a pick is pending.
                if (isTouched) {
                    confirmSaveChanges();
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds two sort orders, distance then label, and label only. Labels compare lower-cased, so
     * "alpha" sorts before "Beta", which a plain compareTo would reverse.
     */
    private void setupComparators() {
        distanceSorter = new ChainedComparator<>();
        distanceSorter.addComparator(new Comparator<TrackerInfo>() {
            @Override
            public int compare(TrackerInfo tracker1, TrackerInfo tracker2) {
                return compareByDistance(tracker1, tracker2);
            }

            // A tracker without a distance counts as Float.MAX_VALUE and goes last. Only equal
            // distances leave the order to the label comparator.
            public int compareByDistance(TrackerInfo tracker1, TrackerInfo tracker2) {
                Float value1 = distances.get(tracker1.id, Float.MAX_VALUE);
                Float value2 = distances.get(tracker2.id, Float.MAX_VALUE);
                return Float.compare(value1, value2);
            }
        });
        distanceSorter.addComparator(new Comparator<TrackerInfo>() {
            @Override
            public int compare(TrackerInfo tracker1, TrackerInfo tracker2) {
                return compareByLabel(tracker1, tracker2);
            }

            public int compareByLabel(TrackerInfo tracker1, TrackerInfo tracker2) {
                return tracker1.label.toLowerCase().compareTo(tracker2.label.toLowerCase());
            }
        });
        labelComparator = new Comparator<TrackerInfo>() {
            @Override
            public int compare(TrackerInfo tracker1, TrackerInfo tracker2) {
                return compareByLabel(tracker1, tracker2);
            }

            public int compareByLabel(TrackerInfo tracker1, TrackerInfo tracker2) {
                return tracker1.label.toLowerCase().compareTo(tracker2.label.toLowerCase());
            }
        };
    }

    /**
     * Single-choice list preselected with the stored sort index; picking an item stores the index
     * and re-sorts at once.
     */
    private void showSortingDialog() {
        new MaterialDialog.Builder(this).title(R.string.sorting_dialog_title)
                                       .items(R.array.sorting_employees)
                                       .itemsCallbackSingleChoice(sessionStorage.getEmployeesSort(),
                                                     new MaterialDialog.ListCallbackSingleChoice() {
                                                         @Override
                                                         public boolean onSelection(MaterialDialog dialog,
                                                                                    View itemView,
                                                                                    int which,
                                                                                    CharSequence text) {
                                                             sessionStorage.setEmployeesSort(which);
                                                             refreshList();
                                                             return true;
                                                         }
                                                     })
                                       .show();
    }

    /**
     * Row 0 is the unassigned header and row n shows trackers.get(n - 1). selectedView holds the
     * row that shows the indicator, so the next tap can hide it.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder> {
        private View selectedView;
        private final int itemPadding;
        /**
         * 0 while empty and 1 once trackers are set, so even an empty tracker list shows the
         * unassigned row.
         */
        private int headerCount = 0;

        EmployeeAdapter() {
            itemPadding = (int) getResources()
                    .getDimension(R.dimen.default_small_padding);
        }

        @Override
        public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEmployeeViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(EmployeeViewHolder holder, int position) {
            bindEmployee(holder, position);
        }

        public EmployeeViewHolder createEmployeeViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.view_employee_item, parent, false);
            // The listener is set once per holder; it reads the position from the tag that
            // bindEmployee sets on each bind, so the position stays right as holders are recycled.
            view.findViewById(R.id.employeeRootView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    // Row 0 maps to -1, the unassigned id; other rows skip the header, e.g. row 3
                    // is trackers.get(2).
                    int trackerId = position == 0 ? -1 : trackers.get(position - 1).id;

                    if (selectedView != null) {
                        hideSelectIndicator(selectedView);
                    }

                    selectedView = view;
                    showSelectIndicator(view);
                    selectTracker(trackerId);
                }
            });
            return new EmployeeViewHolder(view);
        }

        public void bindEmployee(final EmployeeViewHolder holder, final int position) {
            // The shared parts are reset on each bind because holders are recycled between rows.
            holder.rootView.setTag(position);
            holder.avatarImage.setBackgroundResource(R.drawable.account_bg_grey);
            holder.avatarImage.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            holder.selectIndicator.setVisibility(View.GONE);

            // the first row stands for "unassigned"
            if (position == 0) {
                // The row matching assignedTrackerId shows the indicator and is remembered in
                // selectedView, so a later tap can hide it.
                if (assignedTrackerId == -1) {
                    holder.selectIndicator.setVisibility(View.VISIBLE);
                    selectedView = holder.rootView;
                }
                holder.trackerNameText.setVisibility(View.GONE);
                holder.nameText.setText(getString(R.string.unassigned));
                holder.avatarImage.setImageDrawable(
                        ContextCompat.getDrawable(SelectEmployeeActivity.this, R.drawable.ic_account_off));
                return;
            }

            final TrackerInfo tracker = trackers.get(position - 1);

            if (assignedTrackerId == tracker.id) {
                holder.selectIndicator.setVisibility(View.VISIBLE);
                selectedView = holder.rootView;
            }

            // Distance shows only for trackers with an entry; the value is divided by 1000, e.g.
            // 2500 becomes 2.5, and formatted in the user's measurement system.
            if (distances.get(tracker.id) != null) {
                holder.distanceText.setVisibility(View.VISIBLE);
                String formatDistance = UnitFormatter.formatDistance(SelectEmployeeActivity.this,
                                                                     distances.get(tracker.id) / 1000,
                                                                     state.getUserInfo().measurementSystem,
                                                                     1);
                holder.distanceText.setText(formatDistance);
            } else {
                holder.distanceText.setVisibility(View.GONE);
            }

            TrackerGroupAdapter.setStateIcon(holder.statusImage, state.getSourceStates().get(tracker.id), false);
            holder.trackerNameText.setText(tracker.label);
            holder.trackerNameText.setVisibility(View.VISIBLE);
            // The employee is found by matching its trackerId to this tracker; with no match the
            // row shows the anonymous name.
            Employee employee =
                    Lists.find(employees, new Predicate<Employee>() {
                        @Override
                        public boolean evaluate(Employee e) {
                            return e.trackerId != null && e.trackerId.equals(tracker.id);
                        }
                    });
            // The default avatar is set first; an icon index wins over an avatar file, and with
            // neither the default stays.
            holder.avatarImage.setImageDrawable(
                    ContextCompat.getDrawable(SelectEmployeeActivity.this, R.drawable.account));
            if (employee == null) {
                holder.nameText.setText(getString(R.string.anonymous));

            } else {
                holder.nameText.setText(employee.getEmployeeFullName());

                if (employee.iconId != null) {
                    AvatarLoader.setAvatarByIndex(employee.iconId,
                                                  holder.avatarImage,
                                                  SelectEmployeeActivity.this);
                } else if (!TextUtils.isEmpty(employee.avatarFileName)) {
                    AvatarLoader.loadAvatar(employee.avatarFileName,
                                            holder.avatarImage,
                                            SelectEmployeeActivity.this);
                }
            }
        }

        @Override
        public int getItemCount() {
            return trackers.size() + headerCount;
        }

        void clearTrackers() {
            // Removes every row, header included, e.g. 5 rows for 4 trackers.
            int previousSize = getItemCount();
            headerCount = 0;
            trackers.clear();
            notifyItemRangeRemoved(0, previousSize);
        }

        /**
         * Turns on the header row. From empty it inserts all rows, e.g. 4 rows for 3 trackers;
         * otherwise it replaces the list and redraws it all.
         */
        void setTrackers(List<TrackerInfo> trackers) {
            int previousSize = getItemCount();
            headerCount = 1;
            if (previousSize == 0) {
                SelectEmployeeActivity.this.trackers.addAll(trackers);
                notifyItemRangeInserted(0, getItemCount());
            } else {
                SelectEmployeeActivity.this.trackers.clear();
                SelectEmployeeActivity.this.trackers.addAll(trackers);
                notifyDataSetChanged();
            }
        }

        /**
         * Slides the indicator in from the start edge over 250 ms; hideSelectIndicator slides it
         * out the same way with an accelerating curve.
         */
        private void showSelectIndicator(View view) {
            selectedView = view;
            View indicator = view.findViewById(R.id.selectIndicator);
            TransitionManager.beginDelayedTransition((ViewGroup) view,
                                                     new Slide(Gravity.START).setDuration(250L)
                                                                             .setInterpolator(new FastOutSlowInInterpolator()));
            indicator.setVisibility(View.VISIBLE);
        }

        private void hideSelectIndicator(View previouslySelected) {
            View indicator = previouslySelected.findViewById(R.id.selectIndicator);
            TransitionManager.beginDelayedTransition((ViewGroup) previouslySelected,
                                                     new Slide(Gravity.START).setDuration(250L)
                                                                             .setInterpolator(new AccelerateInterpolator()));
            indicator.setVisibility(View.GONE);
        }

        @Override
        public int getItemViewType(int position) {
            // Header and tracker rows report different types, though onCreateViewHolder inflates
            // the same layout for both.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        /**
         * Holds the views of one row; header and tracker rows share it.
         */
        class EmployeeViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView avatarImage;
            TextView nameText;
            TextView trackerNameText;
            View selectIndicator;
            TextView distanceText;
            ImageView statusImage;

            EmployeeViewHolder(View view) {
                super(view);
                rootView = view.findViewById(R.id.employeeRootView);
                avatarImage = (ImageView) view.findViewById(R.id.avatarImageView);
                nameText = (TextView) view.findViewById(R.id.employeeName);
                trackerNameText = (TextView) view.findViewById(R.id.trackerName);
                selectIndicator = view.findViewById(R.id.selectIndicator);
                distanceText = (TextView) view.findViewById(R.id.distanceText);
                statusImage = (ImageView) view.findViewById(R.id.statusImage);
            }
        }
    }
}

/*
 * Feeds a RecyclerView with one route header followed by its checkpoints, all taken from a
 * TaskEntry list that the caller owns and may change in place. The type of each position's entry
 * picks a view type, and the view type picks the layout and holder. Binding writes the row number
 * into checkpoint holders before filling them. Header rows read employees and trackers from the
 * owning activity to show who the route is assigned to. Only checkpoint rows receive the click
 * listener.
 */
package com.elralix.android.client.app.task;

import app.core.AvatarLoader;
import app.core.Lists;
import app.core.Predicate;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.task.TaskType;
import com.elralix.android.client.app.view.ItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.lacak.live.R;

import java.util.List;

public class CheckpointListAdapter extends RecyclerView.Adapter {

    private final BaseTaskDetailsActivity activity;
    /**
     * Kept by reference, so changes the activity makes to its list show up here after a notify
     * call.
     */
    private List<TaskEntry> entries;
    private ItemClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends BaseCheckpointItemViewHolder, so the cast
        // holds.
        bindViewHolder((BaseCheckpointItemViewHolder) holder, position);
    }

    protected final LayoutInflater inflater;

    public CheckpointListAdapter(BaseTaskDetailsActivity activity, List<TaskEntry> entries,
                                 ItemClickListener clickListener) {
        this.activity = activity;
        this.entries = entries;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(activity);
        // Stable ids come from getItemId, so each entry id should be distinct within the list.
        setHasStableIds(true);
    }

    public BaseCheckpointItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 0 (a route entry) gets the header layout with no click listener, so tapping
        // the header reports nothing. Any other type gets a clickable checkpoint row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.route_details_item, parent, false);
            return new RouteDetailsViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_task_item, parent, false);
            return new CheckpointListItemViewHolder(view, clickListener);
        }

    }

    public void bindViewHolder(BaseCheckpointItemViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            CheckpointListItemViewHolder checkpointListItemViewHolder = (CheckpointListItemViewHolder) holder;
            // The counter must be set before bind, which prints it. It is the row's layout
            // position, so with the header at position 0 the first checkpoint shows 1 and the
            // second shows 2.
            checkpointListItemViewHolder.counter = holder.getLayoutPosition();
        }
        holder.bind(getItem(position));
    }

    // 0 = route header, 1 = checkpoint
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type == TaskType.route ? 0 : 1;
    }

    public TaskEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public long getItemId(int position) {
        // The entry id is narrowed to an int and widened back to long; a null id throws here.
        return getItem(position).id.intValue();
    }

    /**
     * Not static, because bind reads the adapter's activity for employees and app state.
     */
    protected class RouteDetailsViewHolder extends BaseCheckpointItemViewHolder {

        @BindView(R.id.taskDescription)
        protected TextView routeDescription;
        @BindView(R.id.taskDescriptionLayout)
        protected RelativeLayout descriptionLayout;
        @BindView(R.id.taskStatus)
        protected TextView taskStatus;
        @BindView(R.id.employeeName)
        protected TextView employeeName;
        @BindView(R.id.trackerName)
        protected TextView trackerName;
        @BindView(R.id.avatarImageView)
        protected CircleImageView avatarImageView;

        RouteDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(TaskEntry entry) {
            super.bind(entry);
            taskStatus.setText(entry.status.getStringRes());
            taskStatus.setTextColor(ContextCompat.getColor(context, entry.status.getColorId()));

            // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
            // whole description block.
            if (!TextUtils.isEmpty(entry.description)) {
                descriptionLayout.setVisibility(View.VISIBLE);
                this.routeDescription.setText(entry.description);
            } else {
                descriptionLayout.setVisibility(View.GONE);
            }

            // Without a tracker the row shows the unassigned label and hides both the tracker name
            // and the avatar.
            if (entry.trackerId == null) {
                employeeName.setText(context.getString(R.string.unassigned));
                trackerName.setVisibility(View.GONE);
                avatarImageView.setVisibility(View.GONE);
            } else {
                // Lists.find looks for an employee whose trackerId equals the entry's; employees
                // without a tracker never match. When none matches, employee is null and the
                // anonymous label is used.
                Employee employee = Lists.find(activity.employees, new Predicate<Employee>() {
                    @Override
                    public boolean evaluate(Employee o) {
                        return matchesTracker(o);
                    }

                    public boolean matchesTracker(Employee employee) {
                        return employee.trackerId != null && employee.trackerId.equals(entry.trackerId);

                    }
                });

                // The name is the last name, a space, then the first name: lastName "Lee" and
                // firstName "Ana" give "Lee Ana".
                String empName = employee != null
                        ? employee.lastName + " " + employee.firstName
                        : context.getString(R.string.anonymous);

                employeeName.setText(empName);
                trackerName.setVisibility(View.VISIBLE);
                trackerName.setText(activity.getAppState().findTrackerById(entry.trackerId.intValue()).label);
                avatarImageView.setVisibility(View.GONE);

                if (employee != null) {
                    // A preset icon index takes precedence over an uploaded avatar file; with
                    // neither, no image is loaded.
                    if (employee.iconId != null) {
                        AvatarLoader.setAvatarByIndex(employee.iconId.intValue(), avatarImageView, activity);
                    } else if (!TextUtils.isEmpty(employee.avatarFileName)) {
                        AvatarLoader.loadAvatar(employee.avatarFileName, avatarImageView, activity);
                    }
                }
            }
        }
    }

    /**
     * Static, because it needs nothing from the adapter; its counter is filled in by
     * bindViewHolder just before bind.
     */
    public static class CheckpointListItemViewHolder extends BaseCheckpointItemViewHolder {

        @BindView(R.id.taskCounter)
        protected TextView textViewCounter;
        @BindView(R.id.taskAddress)
        protected TextView taskAddress;
        protected int counter;

        CheckpointListItemViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(TaskEntry entry) {
            super.bind(entry);
            textViewCounter.setVisibility(View.VISIBLE);
            textViewCounter.setText(String.valueOf(counter));
            taskAddress.setText(entry.location.address);
        }
    }

}

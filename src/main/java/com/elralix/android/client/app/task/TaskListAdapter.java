/*
 * Shows a task list grouped under sticky headers, one header per assigned tracker and one for
 * unassigned tasks, and lets the user search it. The caller's full task list is copied into a
 * separate display list. Every row, header and count is read from that display list. refresh() and
 * the Filter replace its contents with either all tasks or the tasks whose label, address, tracker
 * label, tag names or employee names contain the query. Headers resolve a tracker through
 * SessionData and an employee through the employee list. Rows draw status, period, address,
 * coloured tag chips and an assign button whose clicks go to the supplied listener.
 */
package com.elralix.android.client.app.task;

import app.core.AvatarLoader;
import app.core.ContrastTextColor;
import app.core.Lists;
import app.core.Predicate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.TagEntity;
import com.elralix.android.client.app.entity.task.RouteStartEndTaskEntry;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TaskListAdapter extends BaseAdapter implements Filterable, StickyListHeadersAdapter {
    private SessionData dataStore;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Source list passed in by the caller. This class never adds to it or removes from it; it is
     * only copied or scanned, so refresh and filtering see whatever the caller has put in it.
     */
    private List<TaskEntry> allEntries;
    /**
     * List the widget actually shows. It starts empty, so nothing appears until refresh,
     * resetEntries or a published filter result fills it.
     */
    private List<TaskEntry> displayedEntries = new ArrayList<>();
    private List<Employee> employees;
    private OnTaskAssignClickListener assignListener;
    /**
     * Last query seen by performFiltering. refresh() reapplies it so that reloading the data keeps
     * the current search.
     */
    private CharSequence filterQuery;
    private int smallPadding;

    /**
     * Tag lookup by id, used both to draw tag chips and to match tag names in a search.
     */
    public SparseArray<TagEntity> tagsById;

    public TaskListAdapter(LayoutInflater inflater, List<TaskEntry> allEntries, List<Employee> employees,
        SparseArray<TagEntity> tags, SessionData dataStore, Context context, OnTaskAssignClickListener assignListener) {
        this.allEntries = allEntries;
        this.employees = employees;
        tagsById = tags;
        this.inflater = inflater;
        this.dataStore = dataStore;
        this.context = context;
        this.assignListener = assignListener;

        // Padding placed around the default account icon in headers, so it sits inside its grey
        // background.
        this.smallPadding = (int) context.getResources().getDimension(R.dimen.default_small_padding);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled, so every branch below sets all visible fields rather than
        // relying on the inflated defaults.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_task_header, parent, false);
        }
        final TaskEntry entry = (TaskEntry) getItem(position);

        ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.avatarImageView);
        if (entry.trackerId == null) {
            String status = context.getString(R.string.taskStatusUnassigned);
            // Upper-cases only the first character of the resource string, for example
            // "unassigned" becomes "Unassigned"; an empty resource string would fail here.
            status = status.substring(0, 1).toUpperCase() + status.substring(1);
            ((TextView) convertView.findViewById(R.id.employeeName)).setText(status);
            convertView.findViewById(R.id.trackerName).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the avatar's space, so the unassigned header text
            // lines up with tracker headers.
            avatarImageView.setVisibility(View.INVISIBLE);
        } else {
            TrackerInfo tracker = dataStore.findTrackerById(entry.trackerId);
            convertView.findViewById(R.id.trackerName).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.trackerName)).setText(tracker.label);
            avatarImageView.setVisibility(View.VISIBLE);
            // Resets to the generic icon before the employee lookup, so a recycled header never
            // keeps the previous tracker's avatar when this employee has none.
            avatarImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.account));
            avatarImageView.setBackgroundResource(R.drawable.account_bg_grey);
            avatarImageView
                    .setPadding(smallPadding, smallPadding, smallPadding, smallPadding);

            // Linear search for the employee whose trackerId equals the entry's; entries with a
            // null trackerId never reach here.
            Employee matchingEmployee = Lists.find(employees, new Predicate<Employee>() {
                public boolean matchesEmployee(Employee employee) {
                    return employee.trackerId != null && employee.trackerId.equals(entry.trackerId);
                }

                @Override
                public boolean evaluate(Employee object) {
                    return matchesEmployee(object);
                }
            });

            if (matchingEmployee == null) {
                ((TextView) convertView.findViewById(R.id.employeeName)).setText(
                    context.getString(R.string.anonymous));
            } else {
                ((TextView) convertView.findViewById(R.id.employeeName))
                        .setText(matchingEmployee.getEmployeeFullName());
                // A preset icon index wins over an uploaded file. With neither set, the generic
                // icon chosen above stays.
                if (matchingEmployee.iconId != null) {
                    AvatarLoader.setAvatarByIndex(matchingEmployee.iconId, avatarImageView, context);
                } else if (!TextUtils.isEmpty(matchingEmployee.avatarFileName)) {
                    AvatarLoader.loadAvatar(matchingEmployee.avatarFileName, avatarImageView, context);
                }
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        TaskEntry entry = (TaskEntry) getItem(position);
        // Rows with the same tracker id share one header, and all unassigned rows share id 0. The
        // display list therefore needs entries for the same tracker to be adjacent for them to
        // group under one header.
        return entry.trackerId == null ? 0 : entry.trackerId;
    }

    @Override
    public int getCount() {
        return displayedEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The click listener is attached once, when the row view is created. It reads the
            // position from the button's tag at click time, so a recycled row reports whatever
            // position it was last bound to.
            convertView = inflater.inflate(R.layout.view_task_item, null);
            convertView.findViewById(R.id.assignButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // clickedView is the assign button itself, and findViewById on a view whose
                    // own id matches returns that view, so the listener receives the button as its
                    // anchor.
                    assignListener.onAssignClick((Integer) clickedView.getTag(),
                            clickedView.findViewById(R.id.assignButton));
                }
            });
        }
        TaskEntry entry = displayedEntries.get(position);

        bindEntry(position, convertView, entry);

        return convertView;
    }

    private void bindEntry(int position, View v, TaskEntry entry) {
        ImageView statusView = (ImageView) v.findViewById(R.id.statusIcon);
        TextView address = (TextView) v.findViewById(R.id.taskAddress);
        ImageView addressIcon = (ImageView) v.findViewById(R.id.addressIcon);

        TextView name = (TextView) v.findViewById(R.id.taskName);
        TextView period = (TextView) v.findViewById(R.id.taskPeriod);

        ImageView assignButton = (ImageView) v.findViewById(R.id.assignButton);
        // Re-tagged on every bind so that the shared click listener resolves the current position.
        assignButton.setTag(position);

        statusView.setImageResource(entry.status.getIconId());
        name.setText(entry.label);
        period.setText(entry.formatPeriod(context));

        // Missing privileges are treated as permission to update. Otherwise the assign button also
        // needs the task to report that it can be assigned.
        boolean allowUpdate = (dataStore.getUserPrivileges() == null ) || dataStore.getUserPrivileges().isAllowTaskUpdate();
        
        if (entry.isCanBeAssigned() && allowUpdate) {
            assignButton.setVisibility(View.VISIBLE);
        } else {
            assignButton.setVisibility(View.GONE);
        }

        // Route start/end tasks show a fixed route label instead of an address; only other entries
        // read location.address.
        if (entry instanceof RouteStartEndTaskEntry) {
            address.setText(context.getString(R.string.routeTask));
            addressIcon.setImageResource(R.drawable.ic_track);
        } else {
            address.setText(entry.location.address);
            addressIcon.setImageResource(R.drawable.ic_marker);
        }

        FlowLayout tagsContainer = (FlowLayout) v.findViewById(R.id.tagsContainer);
        // Hidden by default so a recycled row does not show chips from a previous task when this
        // task's tags are null.
        tagsContainer.setVisibility(View.GONE);

        if (entry.tags != null) {
            tagsContainer.setVisibility(View.VISIBLE);
            // Clears chips left by an earlier binding, since the loop below only appends.
            tagsContainer.removeAllViews();

            // On API 17 and above with a right-to-left locale, chips are laid out and aligned from
            // the right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {
                tagsContainer.setGravity(Gravity.RIGHT);
                tagsContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            for (int tagId : entry.tags) {
                TagEntity tag = tagsById.get(tagId);
                // Tag ids with no entry in tagsById are skipped, so a task whose tags are all
                // unknown shows an empty, visible container.
                if (tag == null) {
                    continue;
                }
                TextView tagView =
                    (TextView) LayoutInflater.from(context).inflate(R.layout.view_tag_textview, tagsContainer, false);
                Drawable bg = ContextCompat.getDrawable(context, R.drawable.tag_background);

                // SRC_IN tints the chip background with the tag's colour. The text colour is then
                // picked to contrast with that same colour.
                bg.setColorFilter(tag.getParsedColor(), PorterDuff.Mode.SRC_IN);
                tagView.setBackgroundDrawable(bg);
                tagView.setText(tag.name);
                tagView.setTextColor(ContrastTextColor.contrastingTextColor(tag.getParsedColor(), context));
                tagsContainer.addView(tagView);
            }
        }
    }

    /**
     * Restores all entries, then either re-runs the stored query or notifies directly.
     * Filter.filter does its work asynchronously and publishResults notifies when it finishes.
     */
    void refresh() {
        displayedEntries.clear();
        displayedEntries.addAll(allEntries);
        if (!TextUtils.isEmpty(filterQuery)) {
            getFilter().filter(filterQuery);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Same copy as refresh() but with no filter and no notifyDataSetChanged, so the caller must
     * trigger a redraw.
     */
    void resetEntries() {
        displayedEntries.clear();
        displayedEntries.addAll(allEntries);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filterString) {
                // The query is stored even when it is null, which lets a later refresh() skip
                // filtering.
                TaskListAdapter.this.filterQuery = filterString;
                FilterResults results = new FilterResults();
                ArrayList<TaskEntry> filterResults = new ArrayList<>();

                if (filterString == null) {
                    // values stays null here, and publishResults then returns without touching the
                    // display list.
                    return results;
                }

                if (allEntries.size() > 0) {
                    String query = filterString.toString().toLowerCase();
                    for (TaskEntry task : allEntries) {
                        boolean matches = matchesFilter(task, query);
                        // An empty query keeps every task. For example, "" keeps all entries,
                        // while "MAIN" becomes "main" and keeps a task whose address is "12 Main
                        // St".
                        if (query.length() == 0 || matches) {
                            filterResults.add(task);
                        }
                    }
                }

                results.values = new ArrayList<>(filterResults);
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Ignores the null result produced for a null query, leaving the current display
                // list unchanged.
                if (filterResults.values == null) {
                    return;
                }
                displayedEntries.clear();
                displayedEntries.addAll((ArrayList<TaskEntry>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Checks the query, already lower-cased by the caller, against the fields in order: label,
     * location address, tracker label, tag names, then the assigned employee's first, last and
     * middle names. It returns at the first hit.
     */
    private boolean matchesFilter(final TaskEntry task, CharSequence query) {

        if (task.label.toLowerCase().contains(query)) {
            return true;
        }

        // The tracker label is looked up only for assigned tasks, and the address only when a
        // location exists.
        if ((task.location != null && containsFilterText(task.location.address, query)) ||
            (task.trackerId != null && containsFilterText(dataStore.findTrackerById(task.trackerId).label, query))) {
            return true;
        }



        Employee matchingEmployee = null;

        // Tags missing from tagsById are skipped, not treated as a mismatch of the whole task.
        if (task.tags != null) {
            for (int tagId : task.tags) {
                TagEntity tag = tagsById.get(tagId);
                if (tag != null && tag.name.toLowerCase().contains(query)) {
                    return true;
                }
            }
        }

        // The employee lookup, the most expensive step, runs last and only for assigned tasks. An
        // unassigned task that misses every earlier check returns false.
        if (task.trackerId != null) {
            matchingEmployee = Lists.find(employees, new Predicate<Employee>() {
                @Override
                public boolean evaluate(Employee object) {
                    return matchesEmployee(object);
                }

                public boolean matchesEmployee(Employee employee) {
                    return employee.trackerId != null && employee.trackerId.equals(task.trackerId);
                }
            });
        }


        boolean employeeMatches = matchingEmployee != null &&
            (containsFilterText(matchingEmployee.firstName, query) ||
                containsFilterText(matchingEmployee.lastName, query) ||
                containsFilterText(matchingEmployee.middleName, query));

        return employeeMatches;
    }


    /**
     * Null-tolerant, case-insensitive substring test. The query must already be lower case for a
     * match.
     */
    private boolean containsFilterText(String str, CharSequence query) {
        return (str != null) && (str.toLowerCase().contains(query));
    }
}

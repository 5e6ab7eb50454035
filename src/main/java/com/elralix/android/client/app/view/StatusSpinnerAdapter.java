package com.elralix.android.client.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.elralix.android.commons.entity.status.Status;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Spinner adapter over statuses. Each row shows a label and a color swatch. A status with neither
 * shows a placeholder text in the closed spinner and no label in the dropdown.
 */
public class StatusSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<Status> statuses;

    private final LayoutInflater inflater;

    private int layoutResId;

    private LayoutInflater dropDownInflater;

    private int dropDownLayoutResId;

    private Context context;

    /**
     *  When not null, additions, insertions and clearing go to this list
     *  instead of {@link #statuses}.
     */
    private ArrayList<Status> filteredStatuses;

    private boolean notifyEnabled = true;

    private int labelViewId = 0;
    private int colorViewId = 0;

    /**
     * Only mutations take this lock; reads do not.
     */
    private final Object lock = new Object();

    @Override
    public Object getItem(int position) {
        return getStatusAt(position);
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param textLayoutResId The resource ID of a layout file containing a TextView to use when
     *                        instantiating views.
     */
    public StatusSpinnerAdapter(Context context, int textLayoutResId, int labelViewId, int colorViewId) {
        this(context, textLayoutResId, labelViewId, colorViewId, new ArrayList<Status>());
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param textLayoutResId The resource ID of a layout file containing a TextView to use when
     *                        instantiating views.
     * @param statuses The statuses to represent.
     */
    public StatusSpinnerAdapter(Context context, int textLayoutResId, int labelViewId, int colorViewId, List<Status> statuses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The dropdown uses the same layout until setDropDownResource changes it.
        this.dropDownLayoutResId = textLayoutResId;
        this.layoutResId = textLayoutResId;
        // The list is kept by reference, so adding, inserting or clearing through the adapter also
        // changes the caller's list.
        this.statuses = statuses;
        this.labelViewId = labelViewId;
        this.colorViewId = colorViewId;

    }

    /**
     * Adds the specified statuses to the end of the list.
     *
     * @param statuses The objects to add at the end of the list.
     */
    public void addStatuses(Collection<Status> statuses) {
        synchronized(lock) {
            if (filteredStatuses != null) {
                filteredStatuses.addAll(statuses);
            } else {
                this.statuses.addAll(statuses);
            }
        }
        // Notification happens outside the lock.
        if (notifyEnabled) notifyDataSetChanged();
    }

    /**
     * Inserts a status into the list at the specified index.
     *
     * @param status Object to insert into the list.
     * @param index Index at which the object must be inserted.
     */
    public void insertStatus(Status status, int index) {
        synchronized(lock) {
            if (filteredStatuses != null) {
                // index must be within 0..size, or add throws IndexOutOfBoundsException.
                filteredStatuses.add(index, status);
            } else {
                statuses.add(index, status);
            }
        }
        if (notifyEnabled) notifyDataSetChanged();
    }

    /**
     * Removes all statuses from the list.
     */
    public void clearStatuses() {
        synchronized(lock) {
            if (filteredStatuses != null) {
                filteredStatuses.clear();
            } else {
                statuses.clear();
            }
        }
        if (notifyEnabled) notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyEnabled = true;
    }

    /**
     * Returns the number of items to be shown in the spinner.
     *
     * @return The number of select-able options.
     */
    public int getCount() {
        return statuses.size();
    }

    /**
     * Returns the status at the specified position in the list.
     *
     * @param position The position of the items whose data we want within the select items list.
     * @return The status at the specified position
     */
    public Status getStatusAt(int position) {
        return statuses.get(position);
    }

    /**
     * Returns the index at which the specified status is located.
     *
     * @param status The status whose location we want within select items list.
     * @return The position of the specified option in the spinner
     */
    public int indexOfStatus(Status status) {
        return statuses.indexOf(status);
    }

    /**
     * Returns a view for the specified position in the select list.
     *
     * @param position The position of the items within the select items list
     * @param convertView A potentially reusable view.
     * @param parent The parent that this view will eventually be attached to.
     * @return A view object that corresponds to the given position.
     */

    public View getView(int position, View convertView, ViewGroup parent)
    {
        return bindRow(inflater, position, convertView, parent, layoutResId);
    }

    private View bindRow(LayoutInflater layoutInflater, int position, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view may still show another status, so every field below is set on each bind.
        if(convertView == null) {
            convertView = layoutInflater.inflate(layoutId, parent, false);
        }
        TextView statusLabel = (TextView) convertView.findViewById(labelViewId);
        View statusColor = convertView.findViewById(colorViewId);


        final Status status = getStatusAt(position);
        statusLabel.setText(status.label);
        statusLabel.setVisibility(View.VISIBLE);


        if(status.color == null) {
            statusColor.setVisibility(View.GONE);
        } else {
            statusColor.setVisibility(View.VISIBLE);
            // color holds hex digits without the '#'. An invalid value throws.
            statusColor.setBackgroundColor(Color.parseColor("#" + status.color));
        }

        if (status.color == null && status.label == null) {
            // The closed spinner is told apart from the dropdown by comparing layout ids. If both
            // use the same layout, the placeholder also shows in the dropdown.
            if (layoutId == layoutResId) {
                statusLabel.setText(context.getString(R.string.assign_status));
            } else {
                statusLabel.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Sets the Drop down layout resource.
     *
     * @param dropDownLayoutResId The layout resource for an item within the dropdown list of selectable options.
     */
    public void setDropDownResource(int dropDownLayoutResId)
    {
        this.dropDownLayoutResId = dropDownLayoutResId;
    }

    /**
     * Returns a view for the specified position in the dropdown selector.
     *
     * @param position The position of the items within the select items list
     * @param convertView A potentially reusable view.
     * @param parent The parent that this view will eventually be attached to.
     * @return A view object that corresponds to the given position.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Falls back to the main inflater when no dropdown inflater is set.
        return bindRow(dropDownInflater == null ? inflater : dropDownInflater,
            position,
            convertView,
            parent,
            dropDownLayoutResId);
    }

    /**
     * Returns the position as the item id.
     *
     * @return The item id for the given position
     */
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever statuses are inserted or cleared.
        return position;
    }
}

/*
 * Base row holder for the checkpoint list. It binds the name, period and status icon views that
 * both row layouts share, and fills them from a TaskEntry in bind, which subclasses extend. When a
 * click listener is given, the whole row becomes clickable and reports the row's adapter position.
 */
package com.elralix.android.client.app.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.view.ItemClickListener;

import io.lacak.live.R;

public abstract class BaseCheckpointItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemClickListener clickListener;
    @BindView(R.id.taskName)
    protected TextView taskName;
    @BindView(R.id.taskPeriod)
    protected TextView taskPeriod;
    @BindView(R.id.statusIcon)
    protected ImageView taskStatusIcon;
    protected final Context context;

    /**
     * Rows built through this constructor get no click handler at all.
     */
    BaseCheckpointItemViewHolder(View itemView) {
        this(itemView, null);

    }

    BaseCheckpointItemViewHolder(View itemView, ItemClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();

        // The listener is stored and attached only when non-null, so onClick never runs with a
        // null clickListener.
        if (clickListener != null) {
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or rebound; it is passed on as is.
        clickListener.onItemClick(v, getAdapterPosition());
    }

    public void bind(TaskEntry entry) {
        taskName.setText(entry.label);
        taskPeriod.setText(entry.formatPeriod(context));
        taskStatusIcon.setImageResource(entry.status.getIconId());
    }
}

/*
 * Fills the activity's swipe-to-refresh layout and recycler view fields from the given root view
 * and sets them back to null on unbind, which may run only once.
 */
package com.elralix.android.client.app.task;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class SelectEmployeeActivity_ViewBinding implements Unbinder {
    private SelectEmployeeActivity target;

    public SelectEmployeeActivity_ViewBinding(SelectEmployeeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id in source and casts it; the quoted field name
        // appears in its error when the view is missing.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.employeeRecyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectEmployeeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target makes any later unbind throw.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}

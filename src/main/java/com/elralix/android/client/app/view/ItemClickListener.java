package com.elralix.android.client.app.view;

import android.view.View;

/**
 * Callback for a click on one item of a list-backed view.
 */
public interface ItemClickListener {
    /**
     * Called when view item is clicked
     *
     * @param view     The view item that was clicked
     * @param position The position of the view in the list model
     */
    void onItemClick(View view, int position);
}

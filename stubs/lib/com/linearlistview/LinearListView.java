package com.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stands in for LinearListView (com.linearlistview, not served): a vertical LinearLayout with one
 * child per item of its adapter, made again whenever the adapter's data change, and a listener
 * for taps on the items.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        // Unlike the library, which keeps its children and looks up the listener only when an item
        // is tapped, this stub makes every child again here so that each one gets a click
        // listener.
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            if (onItemClickListener != null) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(LinearListView.this, view, position, adapter.getItemId(position));
                    }
                });
            }
            addView(child);
        }
    }
}

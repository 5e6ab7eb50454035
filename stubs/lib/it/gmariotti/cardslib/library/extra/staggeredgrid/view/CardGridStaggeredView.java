package it.gmariotti.cardslib.library.extra.staggeredgrid.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for cardslib's CardGridStaggeredView (it.gmariotti.cardslib extra, not served): a
 * scrolling grid of its adapter's card views in columns of their own heights, one column below
 * 600 dp of width and two from there, the cards going to the columns in turn. It fills again when
 * the adapter's data change, offering each position the view it showed there before; the empty
 * view shows while there is no card.
 */
public class CardGridStaggeredView extends ScrollView {

    private final LinearLayout columns;
    private final List<View> views = new ArrayList<>();
    private ListAdapter adapter;
    private View emptyView;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public CardGridStaggeredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columns = new LinearLayout(context);
        int count = getResources().getConfiguration().screenWidthDp >= 600 ? 2 : 1;
        for (int i = 0; i < count; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(columns, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Shows the views of externalAdapter, which wraps cardArrayAdapter.
     */
    public void setExternalAdapter(ListAdapter externalAdapter, ListAdapter cardArrayAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = externalAdapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        List<View> previous = new ArrayList<>(views);
        views.clear();
        for (int i = 0; i < columns.getChildCount(); i++) {
            ((ViewGroup) columns.getChildAt(i)).removeAllViews();
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            ViewGroup column = (ViewGroup) columns.getChildAt(position % columns.getChildCount());
            View view = adapter.getView(position, position < previous.size() ? previous.get(position) : null, column);
            views.add(view);
            column.addView(view);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean empty = adapter == null || adapter.isEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}

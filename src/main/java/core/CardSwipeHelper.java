package core;

import android.animation.Animator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps a card adapter for a card list and gives each newly made card view an entry animation,
 * played by the animator that attaching to the list creates.
 */
public abstract class CardSwipeHelper extends BaseAdapter {

    private final BaseAdapter adapter;
    private SwipeAnimator animator;

    protected CardSwipeHelper(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Must come before the list gets this adapter; until then no view is animated.
     */
    public void attachTo(View list) {
        animator = new SwipeAnimator();
    }

    public SwipeAnimator getAnimator() {
        return animator;
    }

    protected abstract Animator createAnimator(View view);

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        if (animator != null && view != convertView) {
            animator.add(createAnimator(view));
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}

package app.core;

import android.widget.ListView;

/**
 * Scrolling helpers for lists.
 */
public final class ListScrollUtils {

    private ListScrollUtils() {
    }

    /**
     * The fast-scroll thumb, worth having on long lists only.
     */
    public static void setFastScrollEnabled(ListView listView, boolean enabled) {
        listView.setFastScrollEnabled(enabled);
    }
}

package app.core;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of plain lists: rows fade in and out and the others move aside; a changed row is
 * redrawn in place, without a cross-fade.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}

/*
 * Compares labels ignoring case, so "bus" and "Bus" tie and keep their relative order in a stable
 * sort.
 */
package core;

import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import java.util.Comparator;

/**
 * Orders trackers by label, ignoring case.
 */
public class AlphabeticalComparator implements Comparator<TrackerInfo> {

    @Override
    public int compare(TrackerInfo first, TrackerInfo second) {
        return first.label.compareToIgnoreCase(second.label);
    }
}

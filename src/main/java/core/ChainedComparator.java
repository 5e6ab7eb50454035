/*
 * Orders two elements by asking each added comparator in the order it was added and returning its
 * first nonzero answer; with no comparators, or when every one answers zero, the elements compare
 * equal.
 */
package core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares by the first comparator that tells two elements apart.
 */
public class ChainedComparator<T> implements Comparator<T> {

    private final List<Comparator<T>> comparators = new ArrayList<>();

    public void addComparator(Comparator<T> comparator) {
        comparators.add(comparator);
    }

    @Override
    public int compare(T first, T second) {
        for (Comparator<T> comparator : comparators) {
            int result = comparator.compare(first, second);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}

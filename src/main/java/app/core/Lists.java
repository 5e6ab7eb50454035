/*
 * Static helpers that walk a collection once, calling Predicate.evaluate or Mapper.map on each
 * element in iteration order.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Small list helpers over Predicate and Mapper.
 */
public final class Lists {

    private Lists() {
    }

    /**
     * The first element that passes, or null.
     */
    public static <T> T find(List<T> list, Predicate<T> predicate) {
        for (T element : list) {
            if (predicate.evaluate(element)) {
                return element;
            }
        }
        return null;
    }

    public static <T> boolean anyMatch(List<T> list, Predicate<T> predicate) {
        return find(list, predicate) != null;
    }

    /**
     * Removes, in place, every element that fails.
     */
    public static <T> void filter(List<T> list, Predicate<T> predicate) {
        // Iterator.remove lets elements be removed during the walk without a
        // ConcurrentModificationException. The list must support removal.
        for (Iterator<T> iterator = list.iterator(); iterator.hasNext(); ) {
            if (!predicate.evaluate(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public static <F, T> List<T> map(Collection<F> source, Mapper<F, T> mapper) {
        // The result is sized to the source, so it does not grow while filling. Its order follows
        // the source's iteration.
        List<T> result = new ArrayList<>(source.size());
        for (F element : source) {
            result.add(mapper.map(element));
        }
        return result;
    }
}

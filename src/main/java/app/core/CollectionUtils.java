package app.core;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A new list of the elements that pass, in their order.
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T element : list) {
                if (predicate.evaluate(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }
}

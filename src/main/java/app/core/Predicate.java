package app.core;

/**
 * A test on one element, for Lists.
 */
public interface Predicate<T> {

    boolean evaluate(T element);
}

package app.core;

/**
 * Turns one element into another, for Lists.
 */
public interface Mapper<F, T> {

    T map(F element);
}

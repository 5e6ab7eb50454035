package app.core;

/**
 * How a layout change given to TransitionHelper is animated.
 */
public class TransitionOptions {

    private long duration = -1;

    public TransitionOptions setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * In milliseconds; negative leaves the transition's own duration.
     */
    public long getDuration() {
        return duration;
    }
}

package com.elralix.android.client.app.api;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * The delay grows by backoffMultiplier after each failure: 1000, 1200, 1440, 1728 ms with the
 * defaults.
 */
public class RetryPolicy implements com.octo.android.robospice.retry.RetryPolicy {

    /**
     * The maximum number of retries for a given request.
     */
    private int retryCount = 4;

    /**
     * The single constant delay for requests in millis. Default value is 1 second.
     */
    private long delayMillis = 1000l;

    /**
     * The multiplier for exponentially increasing request delay time.
     * The final delay is calculated by the formula: Delay = delayMillis * Multiplier^i,
     * where "i" is the repetition number.
     * Default value is 1.2f
     */
    private float backoffMultiplier = 1.2f;

    public RetryPolicy(int retryCount, long delayMillis, float backoffMultiplier) {
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
        this.backoffMultiplier = backoffMultiplier;
    }

    public RetryPolicy() {
        this(4, 1000l, 1.2f);

    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void retry(SpiceException failure) {
        // Server API errors stop retries at once by zeroing the count.
        if (failure.getCause() instanceof ApiErrorException) {
            retryCount = 0;
            return;
        }
        // Truncation to long drops fractional milliseconds on every step.
        retryCount--;
        delayMillis = (long) (delayMillis * backoffMultiplier);
    }

    @Override
    public long getDelayBeforeRetry() {
        return delayMillis;
    }
}

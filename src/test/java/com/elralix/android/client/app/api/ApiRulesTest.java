/*
 * Plain JUnit checks, run without Robolectric, of the error-code message table and of the retry
 * policy's back-off.
 */
package com.elralix.android.client.app.api;

import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.Test;

import io.lacak.live.R;

import static org.junit.Assert.assertEquals;

public class ApiRulesTest {

    @Test
    public void everyErrorCodeKeepsItsOwnMessage() {
        // Codes 255 and 208 must both map to the blocked-tracker text, while 264 keeps its own
        // message.
        assertEquals(Integer.valueOf(R.string.error_tracker_blocked), ApiErrorCodes.errorMessages.get(255));
        assertEquals(Integer.valueOf(R.string.error_tracker_blocked), ApiErrorCodes.errorMessages.get(208));
        assertEquals(Integer.valueOf(R.string.error_timeout_not_reached), ApiErrorCodes.errorMessages.get(264));
    }

    @Test
    public void retriesBackOffButStopAtAnApiError() {
        RetryPolicy policy = new RetryPolicy();
        // After one failure that wraps an IOException, the policy must report 3 retries and a
        // delay of 1200.
        policy.retry(new SpiceException(new java.io.IOException()));
        assertEquals(3, policy.getRetryCount());
        assertEquals(1200, policy.getDelayBeforeRetry());

        // A failure caused by ApiErrorException must drop the retry count to 0, so API errors are
        // not retried.
        policy.retry(new SpiceException(new ApiErrorException("url", new ApiError(), null)));
        assertEquals(0, policy.getRetryCount());
    }
}

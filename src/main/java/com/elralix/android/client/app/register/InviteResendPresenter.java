/*
 * Resends a tracker registration invite. The register button collects and validates the phone and
 * email, then sends a retry request with the tracker id and plugin id. A successful response
 * resets the tracker's throttle key, shows a toast and closes the activity with RESULT_OK.
 */
package com.elralix.android.client.app.register;

import shared.Throttle;

import android.app.Activity;

import butterknife.OnClick;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.tracker.TrackerRegisterRetryRequest;
import com.elralix.android.client.app.api.tracker.TrackerRegisterRetryResponse;

import io.lacak.live.R;

public class InviteResendPresenter extends AbstractAppRegisterPresenter {
    private final int trackerId;

    public InviteResendPresenter(ApiCaller apiCaller, AuthenticatedActivity activity, int trackerId) {
        super(apiCaller, activity);
        this.trackerId = trackerId;
    }


    @Override
    protected void onLoadStart() {
        // Asks apiCaller to attach a fresh callback to a retry request that it reports as pending,
        // so a resend already in flight still ends this screen.
        apiCaller.addListenerIfPending(TrackerRegisterRetryResponse.class, new RetryCallback());
    }

    @OnClick(R.id.trackerRegisterAppButton)
    public void inviteResend() {
        AppRegisterInfo input = collectInput();
        if (input.invalid) {
            return;
        }

        TrackerRegisterRetryRequest request = new TrackerRegisterRetryRequest(trackerId, pluginId, input.phone, input.email);

        apiCaller.executeRequest(request, new RetryCallback());
        // The matching endLoading runs in onRequestFinish.
        beginLoading();
    }

    private class RetryCallback extends ApiCallback {

        @Override
        protected void onSuccess(Object result) {
            handleRetryResponse((TrackerRegisterRetryResponse) result);
        }

        @Override
        public void onRequestAggregated() {
            // A joined request adds one more to the count, and its own onRequestFinish brings the
            // count back down.
            beginLoading();
        }

        @Override
        protected void onRequestFinish() {
            endLoading();
        }

        protected RetryCallback() {
            super(InviteResendPresenter.this.activity);
        }

        protected void handleRetryResponse(TrackerRegisterRetryResponse response) {
            // Uses the same key that trackerRegisterTag builds for this tracker id.
            Throttle.reset(trackerRegisterTag(trackerId));
            showToast(R.string.invite_resend_success);

            InviteResendPresenter.this.activity.setResult(Activity.RESULT_OK);
            InviteResendPresenter.this.activity.finish();
        }
    }

}

/*
 * Shows a card for a registered tracker that awaits activation, with buttons to retry or cancel
 * it. The tracker model, read once in the constructor, picks the flow. A model code starting with
 * "mobile_unknown" means app activation, which opens an invite-resend screen and shows a hint with
 * the grouped device id. Any other code uses the hardware flow, which opens a retry dialog. Button
 * visibility is recomputed on each bound state and when onRegisterRetried reports a retry for this
 * tracker.
 */
package com.elralix.android.client.app.card;

import app.core.StringUtils;
import app.core.TextFormatter;
import shared.Throttle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.entity.tracker.TrackerModelInfo;
import com.elralix.android.client.app.register.AbstractAppRegisterPresenter;
import com.elralix.android.client.app.register.CancelRegisterDialog;
import com.elralix.android.client.app.register.InviteResendActivity;
import com.elralix.android.client.app.register.RetryListener;
import com.elralix.android.client.app.register.RetryRegisterDialog;

import io.lacak.live.R;

import java.util.concurrent.TimeUnit;

public class JustRegisteredCard extends TrackerCard implements RetryListener {
    @BindView(R.id.retryActivationButton)
    protected TextView retryActivationButton;
    @BindView(R.id.justRegisteredHint)
    protected TextView justRegisteredHint;
    @BindView(R.id.cancelActivationButton)
    protected View cancelActivationButton;

    protected final Activity activity;

    protected final TrackerModelInfo modelInfo;

    public JustRegisteredCard(Activity activity, int sourceId, SessionData trackerSession) {
        super(activity, null,
                R.layout.card_just_registered, sourceId, trackerSession);
        this.activity = activity;
        setStatusColor(R.color.pastel_orange);

        TrackerInfo tracker = trackerSession.findTrackerById(sourceId);
        // modelInfo is looked up once from the tracker's model; isAppActivation and the button
        // setup depend on it for the card's whole life.
        modelInfo = trackerSession.getTrackerModels().get(tracker.source.model);
    }

    @OnClick(R.id.retryActivationButton)
    public void retryActivationButton() {
        // App activations open the resend screen with the tracker id in the "trackerId" extra and
        // request code 3333; other models show the retry dialog instead.
        if (isAppActivation()) {
            Intent intent = new Intent(getContext(), InviteResendActivity.class);
            intent.putExtra("trackerId", sourceId);
            activity.startActivityForResult(intent, 3333);
        } else
            attachFragment(activity, new RetryRegisterDialog(), "register_retry_dialog");
    }

    @Override
    protected void bindSourceState(SourceState sourceState) {
        // With no state, both buttons keep their current visibility.
        if (sourceState == null) return;
        updateRetryButton();
        updateCancelButton();
    }

    private void updateRetryButton() {
        // Returns early while the retry button is not bound yet or the tracker is no longer found
        // in the session.
        if (retryActivationButton == null) return;

        TrackerInfo tracker = host.findTrackerById(sourceId);
        if (tracker == null) return;

        // The retry button is visible only when three conditions hold. First, either an SMS resend
        // is possible (the model has a phone but none is stored) or the flow is app activation.
        // Second, the throttle records no registration for this tracker's tag within 15 minutes.
        // Third, no master user is set or the register privilege is granted.
        boolean allowResendSms = StringUtils.isEmpty(tracker.source.phone) && modelInfo.hasPhone;
        if ((allowResendSms || isAppActivation())
                && !Throttle.wasDoneWithin(TimeUnit.MINUTES, 15L, AbstractAppRegisterPresenter.trackerRegisterTag(sourceId))
                && (host.getMasterUser() == null || host.getUserPrivileges().isAllowTrackerRegister()))
            retryActivationButton.setVisibility(View.VISIBLE);
        else
            retryActivationButton.setVisibility(View.GONE);
    }

    private void updateCancelButton() {
        // Uses the same privilege rule as the retry button: the cancel button is hidden only when
        // a master user exists and registration is not allowed.
        if (host.getMasterUser() != null && !host.getUserPrivileges().isAllowTrackerRegister()) {
            cancelActivationButton.setVisibility(View.GONE);
        } else {
            cancelActivationButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCardViewReady(View cardView) {
        super.onCardViewReady(cardView);
        // The button text and, for app activations, the hint are set once when the view is ready,
        // because modelInfo is final.
        retryActivationButton.setText(getContext().getText(isAppActivation() ?
                R.string.just_registered_card_button_app :
                R.string.just_registered_card_button_hardware));

        if (isAppActivation()) {
            TrackerInfo tracker = host.findTrackerById(sourceId);
            if (tracker == null) return;
            String deviceId = TextFormatter.groupInFours(tracker.source.deviceId);
            // Only the exact code mobile_unknown gets the specific app name; other codes with that
            // prefix get the generic name.
            String model = "mobile_unknown".equals(modelInfo.code)
                    ? getContext().getString(R.string.tracker_app_name_gdemoi)
                    : getContext().getString(R.string.tracker_app_name_generic);
            justRegisteredHint.setText(formatText(R.string.just_registered_card_hint_app, deviceId, model));
        }
    }

    private boolean isAppActivation() {
        return modelInfo.code.startsWith("mobile_unknown");
    }

    @Override
    public void onRegisterRetried(int trackerId) {
        // Retries reported for other trackers are ignored.
        if (trackerId != sourceId) return;

        updateRetryButton();
    }

    @OnClick(R.id.cancelActivationButton)
    public void cancelActivationButton() {
        attachFragment(activity, new CancelRegisterDialog(), "register_cancel_dialog");
    }

    @Override
    public int getType() {
        return 7;
    }
}

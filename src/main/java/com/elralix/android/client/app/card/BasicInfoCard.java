/*
 * Card on the tracker details screen that shows a tracker's device id, model, tariff with cost and
 * next payment, and connection status, and has a header menu for settings, rename, delete and
 * tariff change. Each bindSourceState looks the tracker up in the session data and caches its
 * blocked flag and tariff, which the menu handler and the tariff dialog read later. A tariff
 * change runs scheduleTariffRequest, which turns loading on and waits 500 ms, and then
 * requestTariffs, whose callback turns loading off and then either opens a dialog through
 * showTariffDialog or shows a toast.
 */
package com.elralix.android.client.app.card;

import core.CardHeader;
import app.core.ChangeTariffDialog;
import core.Card;
import app.core.PrefsStore;
import app.core.RenameTrackerDialog;
import app.core.TariffChoiceDialog;
import app.core.TextFormatter;
import app.core.UnitFormatter;

import android.app.DialogFragment;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.TrackerDetailsActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.tariff.TrackerTariffListRequest;
import com.elralix.android.client.app.api.tariff.TrackerTariffListResponse;
import com.elralix.android.client.app.entity.billing.TariffEntity;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.entity.tracker.TrackerModelInfo;
import com.elralix.android.client.app.login.OnLoadingListener;
import com.elralix.android.client.app.view.TrackerGroupAdapter;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class BasicInfoCard extends TrackerCard implements CardHeader.OnMenuItemClickListener {

    public static String KEY_DAYS = "KEY_DAYS";
    public static String KEY_CURRENCY = "KEY_CURRENCY";
    public static String KEY_CURRENT_TARIFF = "KEY_CURRENT_TARIFF";
    public static String KEY_TARIFF_LIST = "KEY_TARIFF_LIST";

    @BindView(R.id.modelText) protected TextView modelText;
    @BindView(R.id.tariffLayout) protected LinearLayout tariffLayout;
    @BindView(R.id.tariffText) protected TextView tariffText;
    @BindView(R.id.tariffCost) protected TextView tariffCost;
    @BindView(R.id.tariffNextPayment) protected TextView tariffNextPayment;
    @BindView(R.id.deviceIdText) protected TextView deviceIdText;
    @BindView(R.id.trackerStatusText) protected TextView trackerStatusText;
    @BindView(R.id.trackerStateIcon) protected ImageView trackerStateIcon;

    private final TrackerDetailsActivity activity;
    /**
     * Copy of the tracker's blocked flag from the last bindSourceState, false until the first
     * bind; the rename action checks it without a new lookup.
     */
    private boolean blocked;
    /**
     * Set on each bind from the host's tariff map; it stays null before the first bind or when the
     * tariff id has no match, and the tariff flow then refuses with a toast.
     */
    private TariffEntity tariff;
    /**
     * Only Boolean.TRUE hides the tariff row; null and false both show it.
     */
    private Boolean tariffHidden;

    public BasicInfoCard(final TrackerDetailsActivity context, int sourceId, SessionData host,
                         Boolean hideTariff) {
        // No title goes to the base card, because the custom header built below carries the
        // tracker label.
        super(context, null, R.layout.card_basic_info, sourceId, host);
        this.activity = context;
        this.tariffHidden = hideTariff;

        final CardHeader header = new CardHeader(context, R.layout.card_header_override);
        header.setTitle(getTrackerLabel());
        final TrackerInfo info = getTrackerInfo();
        // The menu is attached only when the tracker is found; on a miss, getTrackerInfo has
        // already asked the activity to close.
        if (info != null) {
            header.setPopupMenu(R.menu.tracker_info_card, this);
            header.setOnPrepareListener(new CardHeader.OnMenuPrepareListener() {
                @Override
                public boolean onPrepare(Card card, PopupMenu menu) {
                    // Delete is offered only for clone trackers of a non-demo user; host here is
                    // the constructor argument that the listener captures.
                    boolean canDelete = info.clone && !host.getUserInfo().demo;
                    if (!canDelete) {
                        menu.getMenu().removeItem(R.id.action_delete);
                    }
                    // Tariff management is also dropped when the card hides the tariff, and a null
                    // hideTariff counts as shown.
                    boolean tariffManageable = isTariffManageable() && !Boolean.TRUE.equals(hideTariff);
                    if (!tariffManageable) {
                        menu.getMenu().removeItem(R.id.action_manage_tariff);
                    }
                    boolean settingsAvailable = isSettingsAvailable(info);
                    if (!settingsAvailable) {
                        menu.getMenu().removeItem(R.id.action_settings);
                    }

                    // When there is a master user, delete is removed even if canDelete was true.
                    if (host.getMasterUser() != null) {
                        menu.getMenu().removeItem(R.id.action_delete);
                    }

                    // Rename needs the update privilege when a master user exists, while
                    // isSettingsAvailable also accepts the configure privilege.
                    boolean editAllowed = host.getMasterUser() == null ||
                                          host.getUserPrivileges().isAllowTrackerUpdate();

                    boolean renameAllowed = !info.source.blocked && editAllowed;
                    if (!renameAllowed) {
                        menu.getMenu().removeItem(R.id.action_rename);
                    }
                    // True if at least one of the four flags holds.
                    return tariffManageable || settingsAvailable || renameAllowed || canDelete;
                }
            });
            setHeader(header);
        }
    }

    /**
     * Settings need API level 19 or higher and either the fixed server URL compared here or a
     * stored UI domain. They also need an unblocked tracker, and either no master user or the
     * update or configure privilege.
     */
    private boolean isSettingsAvailable(TrackerInfo info) {
        PrefsStore prefsStorage = new PrefsStore(activity);
        boolean settingsAvailable =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                ("https://api.tracker-service.example/".equals(prefsStorage.getServerUrl()) || !TextUtils.isEmpty(prefsStorage.getUiDomain()));
        boolean editAllowed = host.getMasterUser() == null ||
                              host.getUserPrivileges().isAllowTrackerUpdate() ||
                              host.getUserPrivileges().isAllowTrackerConfigure();

        return settingsAvailable && !info.source.blocked && editAllowed;
    }

    /**
     * Looks the tracker up by sourceId on every call. Each miss calls closeAsTrackerNotFound on
     * the activity again and returns null, so every caller must handle null.
     */
    private TrackerInfo getTrackerInfo() {
        TrackerInfo info = host.findTrackerById(sourceId);
        if (info == null) {
            activity.closeAsTrackerNotFound();
            return null;
        }
        return info;
    }

    /**
     * The lookup runs before the demo check, so a missing tracker triggers the close even for a
     * demo user. The result is true only for a found, non-clone tracker of a non-demo user.
     */
    private boolean isTariffManageable() {
        TrackerInfo info = getTrackerInfo();
        return !host.getUserInfo().demo && info != null && !info.clone;
    }

    /**
     * When tariffs can be managed, the tariff name becomes an underlined click target that starts
     * the tariff request; otherwise it is greyed out. setPaintFlags replaces the view's paint
     * flags with the underline flag alone.
     */
    @Override protected void onCardViewReady(View card) {
        super.onCardViewReady(card);
        if (isTariffManageable()) {
            tariffText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            tariffText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    scheduleTariffRequest();
                }
            });
        }
        else {
            tariffText.setTextColor(ContextCompat.getColor(activity, R.color.darker_grey));
        }
    }


    /**
     * Fixed type code for this card class; BatteryCard returns 3.
     */
    @Override public int getType() {
        return 1;
    }

    private String getTrackerLabel() {
        TrackerInfo info = getTrackerInfo();
        return info == null ? " — " : info.label;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void updateLabel(String label) {
        getCardHeader().setTitle(label);
        refresh();
    }

    /**
     * Rewrites every row from session data. sourceState may be null, which affects only the status
     * text and the icon.
     */
    @Override protected void bindSourceState(SourceState sourceState) {
        final TrackerInfo info = getTrackerInfo();
        if (info == null) {
            return;
        }

        blocked = info.source.blocked;

        String deviceIdLabel =
                formatText(R.string.tracker_identifier) + ": " + TextFormatter.groupInFours(info.source.deviceId);
        deviceIdText.setText(deviceIdLabel);

        // A model id missing from the host's model map shows a dash.
        TrackerModelInfo modelInfo = host.getTrackerModels().get(info.source.model);
        String modelName = modelInfo == null ? " — " : modelInfo.name;
        String modelText = formatText(R.string.tracker_model) + ": " + modelName;
        this.modelText.setText(modelText);

        tariff = host.getTariffs().get(info.source.tariffId);
        if (Boolean.TRUE.equals(tariffHidden)) {
            tariffLayout.setVisibility(View.GONE);
        }
        else {
            tariffLayout.setVisibility(View.VISIBLE);
            updateTariffViews(info);
        }

        final CharSequence statusText;
        final boolean isBlocked = info.source.blocked;
        // The blocked status takes precedence over the connection state; if the tracker is not
        // blocked and there is no state, a dash is shown.
        if (isBlocked) {
            statusText = formatText(R.string.status_blocked);
        }
        else if (sourceState != null) {
            statusText = formatText(sourceState.connectionStatus.getStringId());
        }
        else {
            statusText = " — ";
        }
        trackerStatusText.setText(statusText);
        TrackerGroupAdapter.setStateIcon(trackerStateIcon, sourceState, isBlocked);
    }

    /**
     * The tariff name row always shows, with a dash for an unknown tariff. Cost and next payment
     * appear only for a known tariff priced below 999990, and the next payment line also needs an
     * end date. For example, price 500 with no end date shows the cost but hides next payment.
     */
    private void updateTariffViews(TrackerInfo info) {
        String tariffName = tariff != null ? tariff.name : " — ";
        tariffText.setVisibility(View.VISIBLE);
        String tariffLabel = formatText(R.string.tariff) + ": " + tariffName;
        tariffText.setText(tariffLabel);
        if (tariff != null && tariff.price < 999990) {
            tariffCost.setVisibility(View.VISIBLE);
            String cost = UnitFormatter.formatCostWithType(tariff.price, host.getCurrency(), tariff.type, activity);
            tariffCost.setText(cost);
            if (info.source.tariffEndDate != null) {
                String nextPaymentDate = info.source.tariffEndDate.toString(DateTimeFormat.mediumDate());
                tariffNextPayment.setText(activity.getString(R.string.next_payment, nextPaymentDate));
                tariffNextPayment.setVisibility(View.VISIBLE);
            }
            else {
                tariffNextPayment.setVisibility(View.GONE);
            }
        }
        else {
            tariffCost.setVisibility(View.GONE);
            tariffNextPayment.setVisibility(View.GONE);
        }
    }


    /**
     * Items removed in onPrepare cannot be picked. Rename still rechecks the cached blocked flag
     * and shows a toast instead of opening the dialog.
     */
    @Override public void onMenuItemClick(Card card, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                activity.openSettings();
                break;
            case R.id.action_rename:
                if (blocked) {
                    Toast.makeText(activity, R.string.error_tracker_blocked, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle arguments = new Bundle();
                arguments.putString("trackerLabel", getTrackerLabel());
                DialogFragment dialog = new RenameTrackerDialog();
                dialog.setArguments(arguments);
                attachFragment(activity, dialog, "rename_tracker_dialog");
                break;
            case R.id.action_delete:
                activity.showDeleteDialog();
                break;
            case R.id.action_manage_tariff:
                scheduleTariffRequest();
                break;
        }
    }

    /**
     * Loading turns on at once, and requestTariffs runs 500 ms later on the calling thread's
     * looper, so the method must be called from a thread that has one, such as the UI thread.
     */
    private void scheduleTariffRequest() {
        activity.setLoading(true);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                requestTariffs();
            }
        }, 500);
    }

    private void requestTariffs() {
        // Requests the tariffs offered for this tracker, with null as the first request argument.
        activity.getApiCaller().executeRequest(new TrackerTariffListRequest(null, sourceId),
                new ApiCallback(activity) {
                    @Override protected void onSuccess(Object response) {
                        showTariffs((TrackerTariffListResponse) response);
                    }

                    // Loading stops only after the base finish handling, and the cast requires the
                    // callback's context to implement OnLoadingListener.
                    @Override protected void onRequestFinish() {
                        super.onRequestFinish();
                        ((OnLoadingListener) ctx).onLoadingStopped();
                    }

                    protected void showTariffs(final TrackerTariffListResponse response) {
                        // Shows a toast when the list is null or empty, the day count is missing,
                        // or the current tariff was never resolved, so showTariffDialog always
                        // gets a non-null tariff.
                        if (response.list == null || response.list.isEmpty() || response.daysToNextChange == null ||
                            tariff == null) {
                            Toast.makeText(ctx, R.string.changing_not_available, Toast.LENGTH_LONG).show();
                        }
                        else {
                            showTariffDialog(response.daysToNextChange, response.list);
                        }
                    }
                });
    }

    /**
     * A change can happen now when zero days remain or the early change price is 0; that picks
     * TariffChoiceDialog, and otherwise ChangeTariffDialog is used. With 5 days and no early
     * price, only KEY_DAYS 5 is passed. With 5 days and an early price of 200, all four keys are
     * passed. With 0 days, TariffChoiceDialog gets everything except KEY_DAYS.
     */
    private void showTariffDialog(int daysToNextChange, List<TariffEntity> tariffs) {
        boolean canTakeNewTariffNow = daysToNextChange == 0 ||
                                      (tariff.earlyChangePrice != null && tariff.earlyChangePrice == 0);
        DialogFragment dialog = canTakeNewTariffNow ? new TariffChoiceDialog() : new ChangeTariffDialog();
        Bundle arguments = new Bundle();
        if (canTakeNewTariffNow || tariff.earlyChangePrice != null) {
            arguments.putString(KEY_CURRENCY, host.getCurrency());
            arguments.putParcelable(KEY_CURRENT_TARIFF, tariff);
            // The cast requires the response list to be an ArrayList.
            arguments.putParcelableArrayList(KEY_TARIFF_LIST, (ArrayList<TariffEntity>) tariffs);
        }
        if (!canTakeNewTariffNow) {
            arguments.putInt(KEY_DAYS, daysToNextChange);
        }
        dialog.setArguments(arguments);
        attachFragment(activity, dialog, "tariff_dialog");
    }
}

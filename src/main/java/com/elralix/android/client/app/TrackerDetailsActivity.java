/*
 * Shows one tracker's details as a staggered grid of cards, which are built from many pieces of
 * data that arrive asynchronously. The overridden hooks onAuthenticated, applySortSettings,
 * refreshTrackerStates and applyStatusSort send requests through getApiCaller() for plugins,
 * statuses, readings, inputs, fuel, diagnostics, history, tasks, counters, alarm mode and the
 * geocoded address. Each callback stores its result in a field and calls updateViews. updateViews
 * builds the cards once, when every readiness flag holds or when a blocked source has the session
 * and the widget flag; after that it only notifies the adapter. Public methods called from the
 * cards change the status, label, tariff and counters, and report those changes through result
 * code 333 with extras.
 */
package com.elralix.android.client.app;

import core.Card;
import core.CardArrayAdapter;
import core.CardSwipeCallback;
import core.CardSwipeHelper;
import app.core.DeleteTrackerDialog;
import app.core.Lists;
import app.core.Logger;
import app.core.Predicate;
import app.core.SettingsStore;
import core.SwipeAnimator;
import app.core.UnitType;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elralix.android.client.app.activity.TrackerSettingsWebActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.employee.EmployeeListRequest;
import com.elralix.android.client.app.api.employee.EmployeeListResponse;
import com.elralix.android.client.app.api.geocoder.GeocoderRequest;
import com.elralix.android.client.app.api.geocoder.GeocoderResponse;
import com.elralix.android.client.app.api.history.tracker.HistoryTrackerListRequest;
import com.elralix.android.client.app.api.history.tracker.HistoryTrackerListResponse;
import com.elralix.android.client.app.api.plugin.PluginListRequest;
import com.elralix.android.client.app.api.plugin.PluginListResponse;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.api.tariff.ChangeTariffRequest;
import com.elralix.android.client.app.api.task.RouteListRequest;
import com.elralix.android.client.app.api.task.RouteListResponse;
import com.elralix.android.client.app.api.task.TaskListRequest;
import com.elralix.android.client.app.api.task.TaskListResponse;
import com.elralix.android.client.app.api.tracker.GetDiagnosticsRequest;
import com.elralix.android.client.app.api.tracker.GetDiagnosticsResponse;
import com.elralix.android.client.app.api.tracker.GetFuelRequest;
import com.elralix.android.client.app.api.tracker.GetFuelResponse;
import com.elralix.android.client.app.api.tracker.GetInputsRequest;
import com.elralix.android.client.app.api.tracker.GetInputsResponse;
import com.elralix.android.client.app.api.tracker.GetReadingsRequest;
import com.elralix.android.client.app.api.tracker.GetReadingsResponse;
import com.elralix.android.client.app.api.tracker.SensorValueResponse;
import com.elralix.android.client.app.api.tracker.TrackerUpdateRequest;
import com.elralix.android.client.app.api.tracker.alarm_mode.AlarmModeReadRequest;
import com.elralix.android.client.app.api.tracker.alarm_mode.AlarmModeReadResponse;
import com.elralix.android.client.app.api.tracker.counter.CounterRequest;
import com.elralix.android.client.app.api.tracker.counter.CounterResponse;
import com.elralix.android.client.app.api.tracker.counter.CounterSetRequest;
import com.elralix.android.client.app.api.tracker.engine_immobilizer.ImmobilizerReadRequest;
import com.elralix.android.client.app.api.tracker.engine_immobilizer.ImmobilizerReadResponse;
import com.elralix.android.client.app.api.tracker.status.AssignStatusRequest;
import com.elralix.android.client.app.api.tracker.status.AssignStatusResponse;
import com.elralix.android.client.app.api.tracker.status.StatusListRequest;
import com.elralix.android.client.app.api.tracker.status.StatusListResponse;
import com.elralix.android.client.app.api.tracker.status.StatusListingRequest;
import com.elralix.android.client.app.api.tracker.status.StatusListingResponse;
import com.elralix.android.client.app.api.tracker.status.TrackerStatusRequest;
import com.elralix.android.client.app.api.tracker.status.TrackerStatusResponse;
import com.elralix.android.client.app.card.BasicInfoCard;
import com.elralix.android.client.app.card.BatteryCard;
import com.elralix.android.client.app.card.CounterCard;
import com.elralix.android.client.app.card.DiagnosticsCard;
import com.elralix.android.client.app.card.EventsCard;
import com.elralix.android.client.app.card.FuelCard;
import com.elralix.android.client.app.card.GsmCard;
import com.elralix.android.client.app.card.InputsCard;
import com.elralix.android.client.app.card.JustRegisteredCard;
import com.elralix.android.client.app.card.OutputsCard;
import com.elralix.android.client.app.card.PositionCard;
import com.elralix.android.client.app.card.SensorsCard;
import com.elralix.android.client.app.card.StatusCard;
import com.elralix.android.client.app.card.TaskCard;
import com.elralix.android.client.app.chat.ChatActivity;
import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.PluginData;
import com.elralix.android.client.app.entity.billing.TariffEntity;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.task.TaskPeriod;
import com.elralix.android.client.app.entity.task.TaskStatus;
import com.elralix.android.client.app.entity.tracker.ConnectionStatus;
import com.elralix.android.client.app.entity.tracker.CounterType;
import com.elralix.android.client.app.entity.tracker.DiagnosticState;
import com.elralix.android.client.app.entity.tracker.InputsState;
import com.elralix.android.client.app.entity.tracker.OutputsState;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.client.app.entity.tracker.TrackerModelInfo;
import com.elralix.android.client.app.register.RetryListener;
import com.elralix.android.commons.entity.status.Status;
import com.elralix.android.commons.entity.status.StatusListing;

import io.lacak.live.R;

import it.gmariotti.cardslib.library.extra.staggeredgrid.view.CardGridStaggeredView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

public class TrackerDetailsActivity extends BaseTrackerActivity
        implements RetryListener {

    /**
     * The same object is passed to BatteryCard and SensorsCard and is refreshed with update()
     * rather than replaced, so cards built once keep pointing at the latest readings.
     */
    protected final SensorValueResponse sensorValues = new SensorValueResponse();
    protected final InputsState inputsState = new InputsState();
    /**
     * Backs the adapter. buildCards adds cards in display order, and refreshTrackerStates and
     * applyStatusSort remove the status, task and just-registered cards when they no longer apply.
     */
    protected final ArrayList<Card> cards = new ArrayList<>();
    private final OutputsState outputsState = new OutputsState();
    /**
     * Stays null until the diagnostics request finishes; the card is added only if it is then
     * non-empty.
     */
    protected DiagnosticState diagnostics;
    protected TrackerModelInfo modelInfo;
    protected JustRegisteredCard justRegisteredCard;
    protected BasicInfoCard basicInfoCard;
    protected PositionCard positionCard;
    protected StatusCard statusCard;
    protected TaskCard taskCard;
    protected CounterCard odometerCard;
    protected CounterCard engineHoursCard;
    protected CardArrayAdapter adapter;
    protected TrackerLocation lastLocation;
    protected boolean addressResolved;
    protected String address;
    protected long lastGeocodeTime;
    protected long lastHistoryTime;
    /**
     * Null until the first status response. Later responses are merged into this same object,
     * which StatusCard receives in buildCards.
     */
    protected TrackerStatusResponse trackerStatus;
    /**
     * Null until the status listings are read, and false when no listing matches or the request
     * fails. listingReady waits for it only when statuses is non-empty.
     */
    protected Boolean supervisorControlled;
    /**
     * Null means not loaded yet. An empty list means no listing, no statuses or a failed request,
     * and then no status card is built.
     */
    protected List<Status> statuses;
    protected List<TrackerHistoryEntry> historyEntries;
    protected Employee employee;
    /**
     * Merged list of today's tasks followed by routes. It is filled in place by updateTaskCard and
     * handed to TaskCard.
     */
    protected List<TaskEntry> tasks = new ArrayList<>();
    /**
     * Null until the plugin list is answered. buildCards unboxes it, which is why widgetReady
     * gates every path into buildCards.
     */
    public Boolean mainWidgetWithoutTariff;
    /**
     * Null means not loaded and -1 means no card: the model has no odometer or the request failed.
     * buildCards adds a card only for values >= 0.
     */
    public Double odometerValue;
    /**
     * Same convention as odometerValue: -1 when the tracker has no ignition input or the request
     * fails.
     */
    public Double engineHoursValue;

    @BindView(R.id.detailsList)
    protected CardGridStaggeredView detailsList;
    /**
     * -1 when the intent carried no "trackerId" extra.
     */
    private Integer trackerId;
    private Intent resultIntent;
    /**
     * Only made visible by updateChatVisibility, never hidden here.
     */
    private MenuItem chatMenuItem;
    private final SensorValueResponse fuelValues = new SensorValueResponse();
    /**
     * Null until the plugin list is answered. isTasksEnabled treats null as false, while
     * tasksPluginReady waits for a non-null value.
     */
    private Boolean hasTasksPlugin;
    /**
     * Only ever set to true, in refreshTrackerStates. After that the refresh skips every data
     * request and updateViews may build the reduced card set.
     */
    private boolean sourceBlocked;

    /**
     * Null while a task request is pending. updateTaskCard merges only when both this list and
     * routeEntries are non-null, so one list can never be shown without the other.
     */
    private List<TaskEntry> taskEntries;
    private List<TaskEntry> routeEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerId = getIntent().getIntExtra("trackerId", -1);
        setContentView(R.layout.activity_tracker_details);
        ButterKnife.bind(this);

        // The empty view stays visible until updateViews first builds the cards and notifies the
        // adapter.
        detailsList.setEmptyView(findViewById(R.id.emptyTrackerDetails));
    }

    /**
     * Called only from updateViews, and only while adapter is null, so the cards are built exactly
     * once. Later data reaches them through the shared objects they were given or through setter
     * calls.
     */
    private void setupAdapter() {
        adapter = new CardArrayAdapter(this, cards);
        adapter.setSpacing(15);
        // Cards are added before the swipe helper is attached and the grid gets the adapter, so
        // the grid starts with the full list.
        buildCards();

        final CardSwipeHelper helper = new CardSwipeCallback(adapter);

        helper.attachTo(detailsList);
        detailsList.setExternalAdapter(helper, adapter);

        // Posted to the handler so the animator starts on a later turn of the message loop, after
        // the grid has received its adapter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SwipeAnimator animator = helper.getAnimator();
                if (animator != null) {
                    animator.start();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tracker_details, menu);

        // Kept for updateChatVisibility, which runs during buildCards, so the menu must already
        // exist when the cards are first built.
        chatMenuItem = menu.findItem(R.id.action_chat);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_chat) {
            // No return here: the chat case falls through to the superclass and returns its
            // result, while delete reports the item as consumed.
            openChat();
        } else if (id == R.id.action_delete) {
            showDeleteDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showDeleteDialog() {
        // The dialog is configured only through the argument bundle: message, positive button text
        // and the tracker to delete.
        DeleteTrackerDialog deleteTrackerDialog = new DeleteTrackerDialog();

        Bundle data = new Bundle();
        data.putInt("messageId", R.string.delete_tracker_message);
        data.putInt("positiveTextId", R.string.delete_tracker_positive_button);
        data.putInt("trackerId", trackerId);

        deleteTrackerDialog.setArguments(data);
        deleteTrackerDialog.show(getFragmentManager(), "deleteDialog");
    }

    private void openChat() {
        // Chat is addressed by the tracker's source id, not by trackerId.
        TrackerInfo tracker = state.findTrackerById(trackerId);
        Intent i = new Intent(this, ChatActivity.class);
        i.putExtra("source_id", tracker.source.id);
        startActivity(i);
    }

    @Override
    protected void onAuthenticated() {
        super.onAuthenticated();

        // Fetches the plugin list once after authentication. Both plugin flags come from it and
        // updateViews waits for mainWidgetWithoutTariff, so this request gates the first build.
        getApiCaller().executeRequest(new PluginListRequest(), new ApiCallback(this) {
            @Override
            protected void onSuccess(Object response) {
                handleResponse((PluginListResponse)response);
            }

            protected void handleResponse(PluginListResponse response) {
                final List<PluginData> list = response.list;
                // True only when the list exists and Lists.find returns a plugin whose uiModule
                // equals "tasks". A null list gives false, so the flag is always non-null after a
                // successful response.
                hasTasksPlugin = list != null && Lists.find(list, new Predicate<PluginData>() {
                    @Override
                    public boolean evaluate(PluginData pluginData) {
                        return pluginData.uiModule.equals("tasks");
                    }
                }) != null;

                mainWidgetWithoutTariff = list != null && Lists.find(list, new Predicate<PluginData>() {
                    @Override
                    public boolean evaluate(PluginData pluginData) {
                        return pluginData.uiModule.equals("Online.appPlugins.MainWidgetWithoutTariff");
                    }
                }) != null;
                updateViews();
            }

            @Override
            protected boolean handleError(ApiError error) {
                // Both flags become false on error instead of staying null, so the screen still
                // builds and simply omits the tasks card and the widget status.
                mainWidgetWithoutTariff = false;
                hasTasksPlugin = false;
                updateViews();
                return true;
            }
        });
    }

    @Override
    protected void applySortSettings() {
        // Without the tracker in the cache nothing is requested and statuses and modelInfo stay
        // unset, so updateViews cannot build the full card set.
        final TrackerInfo info = state.findTrackerById(trackerId);
        if (info == null) {
            return;
        }

        if (!hasStatusListing()) {
            // An empty list makes listingReady true at once, with no need for trackerStatus or
            // supervisorControlled, because no status card will be built.
            statuses = new ArrayList<>();
            updateViews();
        } else {
            // Two independent requests: the statuses of this tracker's listing, and all listings,
            // to learn whether this one is supervisor controlled. Either may arrive first.
            getApiCaller().executeRequest(new StatusListRequest(info.source.statusListingId,
                            getApiCaller().getAuthHash()),
                    new ApiCallback(this) {
                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((StatusListResponse) response);
                        }

                        protected void handleResponse(StatusListResponse response) {
                            if (response.list != null) {
                                if (statuses == null) {
                                    statuses = new ArrayList<>();
                                }
                                // The existing list is cleared and refilled instead of replaced,
                                // because StatusCard holds this same list; setStatuses also
                                // informs the card directly.
                                statuses.clear();
                                statuses.addAll(response.list);
                                if (statusCard != null) {
                                    statusCard.setStatuses(statuses);
                                }
                            } else {
                                statuses = new ArrayList<>();
                            }
                            updateViews();
                        }

                        @Override
                        protected boolean handleError(ApiError result) {
                            statuses = new ArrayList<Status>();
                            updateViews();
                            return true;
                        }
                    });

            getApiCaller().executeRequest(new StatusListingRequest(getApiCaller().getAuthHash()),
                    new ApiCallback(this) {
                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((StatusListingResponse) response);
                        }

                        protected void handleResponse(StatusListingResponse response) {
                            // Takes supervisorControlled from the listing whose id matches the
                            // tracker's statusListingId and stops at the first match.
                            for (StatusListing item : response.list) {
                                if (item.id.equals(info.source.statusListingId)) {
                                    supervisorControlled = item.supervisorControlled;
                                    updateViews();
                                    return;
                                }
                            }
                            // With no match, an earlier value is kept and only a missing one
                            // defaults to false, so listingReady can still become true.
                            if (supervisorControlled == null) {
                                supervisorControlled = false;
                            }
                            updateViews();
                        }

                        @Override
                        protected boolean handleError(ApiError result) {
                            supervisorControlled = false;
                            updateViews();
                            return true;
                        }
                    });
        }

        // May be null for a model missing from the cache. Every card check guards against that,
        // and loadOdometer falls back to its own lookup.
        modelInfo = state.getTrackerModels().get(info.source.model);
        loadOdometer();
        loadAlarmMode();
    }


    /**
     * The order of the checks below is the order of the cards on screen. A blocked source gets
     * only the basic info card, because the just-registered check also requires an unblocked
     * source and the method returns right after the basic info card.
     */
    private void buildCards() {
        updateChatVisibility();

        // findSourceState() is non-null here on the unblocked path, because infoReady gates the
        // full build.
        if (!sourceBlocked && findSourceState().connectionStatus == ConnectionStatus.just_registered) {
            justRegisteredCard = new JustRegisteredCard(this, trackerId, state);
            cards.add(justRegisteredCard);
        }

        // The flag passed to BasicInfoCard is true when the widget plugin is present, or when a
        // master user exists and the user may not create payments. Example: plugin absent, master
        // user set, no payment privilege, so the flag is true.
        boolean status = mainWidgetWithoutTariff;

        if (!status) {
            status = state.getMasterUser() != null
                    && !state.getUserPrivileges().isAllowPaymentCreate();
        }

        basicInfoCard = new BasicInfoCard(this, trackerId, state, status);
        cards.add(basicInfoCard);

        if (sourceBlocked) return;

        positionCard = new PositionCard(this, trackerId, state);
        updateAddressCard();
        cards.add(positionCard);

        if (modelInfo != null && (modelInfo.gsmLevel || modelInfo.gsmNetwork)) {
            cards.add(new GsmCard(this, trackerId, state));
        }

        if (modelInfo != null && modelInfo.battery != null) {
            cards.add(new BatteryCard(this, trackerId, state, sensorValues));
        }

        // statuses is non-null here because listingReady holds. An empty list skips the card, and
        // then trackerStatus and supervisorControlled may still be null.
        if (trackerStatus != null && !statuses.isEmpty()) {
            statusCard = new StatusCard(this, trackerId, trackerStatus, supervisorControlled, statuses);
            cards.add(statusCard);
        }
        if (modelInfo != null && modelInfo.digitalInputs > 0) {
            cards.add(new InputsCard(this, trackerId, inputsState));
        }
        if (modelInfo != null && modelInfo.digitalOutputs > 0) {
            cards.add(new OutputsCard(this, trackerId, state, modelInfo, outputsState));
        }
        if (!fuelValues.isEmpty() && !fuelValues.inputs.isEmpty()) {
            cards.add(new FuelCard(this, R.layout.card_fuel, trackerId, fuelValues, state));
        }
        // The sensors card is skipped only when the single input is the board voltage. Example:
        // one input that is board voltage gives no card, one other input gives a card, and two
        // inputs give a card whatever they are.
        if (!sensorValues.inputs.isEmpty() && (sensorValues.inputs.size() != 1 || sensorValues.findBoardVoltage() == null)) {
            cards.add(new SensorsCard(this, state, trackerId, sensorValues));
        }

        if (diagnostics != null && !diagnostics.isEmpty()) {
            cards.add(new DiagnosticsCard(this, state, trackerId, diagnostics));
        }
        if (historyEntries != null && !historyEntries.isEmpty()) {
            cards.add(new EventsCard(this, trackerId, state, historyEntries));
        }
        if (isTasksEnabled()) {
            taskCard = new TaskCard(this, trackerId, employee, tasks, state);
            cards.add(taskCard);
        }

        // Unboxing is safe here because odometerReady and engineHoursReady gate the full build,
        // and the blocked path returned earlier.
        if (odometerValue >= 0) {
            odometerCard = new CounterCard(this, trackerId, odometerValue, CounterType.odometer, state);
            cards.add(odometerCard);
        }

        if(engineHoursValue >= 0) {
            engineHoursCard = new CounterCard(this, trackerId, engineHoursValue, CounterType.engine_hours, state);
            cards.add(engineHoursCard);
        }
    }

    /**
     * Needs the model even when applySortSettings has not set modelInfo yet, so it looks the model
     * up from the cached tracker.
     */
    private void loadOdometer() {
        final TrackerModelInfo info = modelInfo != null ?
                modelInfo :
                state.getTrackerModels().get(state.findTrackerById(trackerId).source.model);

        if (info == null || !info.hasOdometer) {
            odometerValue = -1d;
            return;
        }

        // Throttled to one request per minute once the card exists. Example: a card updated 30 s
        // ago skips the request, and one updated 61 s ago refreshes.
        if (odometerCard != null && System.currentTimeMillis() - odometerCard.getLastUpdatedMillis() < 1000 * 60) {
            return;
        }

        getApiCaller().executeRequest(new CounterRequest(trackerId, CounterType.odometer, getApiCaller().getAuthHash()),
                new ApiCallback(this) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((CounterResponse) response);
                    }

                    @Override
                    protected void onRequestFailure() {
                        // A failed request leaves -1, so odometerReady passes and no odometer card
                        // is built instead of the screen waiting forever.
                        odometerValue = -1d;
                    }

                    @Override
                    protected boolean handleError(ApiError error) {
                        // API errors are only logged and reported as handled; isToastBlocked also
                        // keeps failures silent for the user.
                        Logger.error(error.toString());
                        return true;
                    }

                    protected void handleResponse(CounterResponse value) {
                        // Once the card exists, new values go straight to it, because buildCards
                        // will not run again to read the field.
                        if (odometerCard != null) {
                            odometerCard.setValue(value.value);
                        } else {
                            odometerValue = value.value;
                        }
                        updateViews();
                    }

                    @Override
                    protected boolean isToastBlocked() {
                        return true;
                    }
                }
        );
    }

    private void loadEngineHours() {
        // Engine hours are counted only for trackers with an ignition input. hasIgnition reads
        // inputsState, so this must run after an inputs response, as the callers ensure.
        if (!inputsState.hasIgnition()) {
            engineHoursValue = -1d;
            return;
        }

        if (engineHoursCard != null && System.currentTimeMillis() - engineHoursCard.getLastUpdatedMillis() < 1000 * 60) {
            return;
        }

        getApiCaller().executeRequest(new CounterRequest(trackerId, CounterType.engine_hours, getApiCaller().getAuthHash()),
                new ApiCallback(this) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((CounterResponse) response);
                    }

                    @Override
                    protected void onRequestFailure() {
                        engineHoursValue = -1d;
                        // Unlike the odometer failure path, updateViews is called here, so a
                        // failure arriving last still triggers the first build.
                        updateViews();
                    }

                    @Override
                    protected boolean handleError(ApiError error) {
                        Logger.error(error.toString());
                        return true;
                    }

                    protected void handleResponse(CounterResponse value) {
                        if (engineHoursCard != null) {
                            engineHoursCard.setValue(value.value);
                        } else {
                            engineHoursValue = value.value;
                        }
                        updateViews();
                    }

                    @Override
                    protected boolean isToastBlocked() {
                        return true;
                    }
                }
        );
    }

    private void updateChatVisibility() {
        TrackerInfo tracker = state.findTrackerById(trackerId);
        if (state.isChatAvailable(tracker)) {
            chatMenuItem.setVisible(true);
        }
    }

    @Override
    protected void refreshTrackerStates() {
        // Closes with result 222 when the tracker has left the cache, before any request is made
        // for it.
        if (state.findTrackerById(trackerId) == null) {
            closeAsTrackerNotFound();
            return;
        }

        // Once blocked, no readings, inputs or other data are requested. updateViews can then
        // build the reduced set through blockingReady.
        if (sourceBlocked || state.findTrackerById(trackerId).source.blocked) {
            sourceBlocked = true;
            updateViews();
            return;
        }
        super.refreshTrackerStates();

        // The readings, inputs, fuel and diagnostics requests below run in parallel. Each stores
        // its data in place and calls updateViews, which builds only after all of them have
        // arrived.
        getApiCaller().executeRequest(new GetReadingsRequest(getApiCaller().getAuthHash(), trackerId),
                new ApiCallback(this) {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((GetReadingsResponse) response);
                    }

                    protected void handleResponse(GetReadingsResponse value) {
                        sensorValues.update(value);
                        updateViews();
                    }

                    @Override
                    protected boolean handleError(ApiError error) {
                        // Error code 201 closes the screen through closeAsTrackerNotFound, which
                        // reports the error as handled.
                        if (error.code == 201) {
                            return closeAsTrackerNotFound();
                        }
                        return super.handleError(error);
                    }

                    @Override
                    protected boolean isToastBlocked() {
                        return true;
                    }
                });

        getApiCaller().executeRequest(new GetInputsRequest(getApiCaller().getAuthHash(), trackerId),
                new ApiCallback(this) {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((GetInputsResponse) response);
                    }

                    protected void handleResponse(GetInputsResponse value) {
                        inputsState.update(value);
                        // The first inputs response starts the engine hours load, because only now
                        // can hasIgnition be answered. Later refreshes call loadEngineHours
                        // directly.
                        if (engineHoursValue == null){
                            loadEngineHours();
                        }
                        updateViews();
                    }

                    @Override
                    protected boolean handleError(ApiError error) {
                        // Error code 201 closes the screen in the same way as for readings.
                        if (error.code == 201) {
                            return closeAsTrackerNotFound();
                        }
                        return super.handleError(error);
                    }

                    @Override
                    protected boolean isToastBlocked() {
                        return true;
                    }
                });

        getApiCaller().executeRequest(new GetFuelRequest(getApiCaller().getAuthHash(), trackerId),
                new ApiCallback(this) {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((GetFuelResponse) response);
                    }

                    protected void handleResponse(GetFuelResponse value) {
                        // fuelValues must become non-empty for fuelReady to pass, and a FuelCard
                        // is added only if it also has inputs.
                        fuelValues.update(value);
                        updateViews();
                    }

                    @Override
                    protected boolean handleError(ApiError error) {
                        if (error.code == 201) {
                            return closeAsTrackerNotFound();
                        }
                        return super.handleError(error);
                    }

                    @Override
                    protected boolean isToastBlocked() {
                        return true;
                    }
                });

        getApiCaller().executeRequest(new GetDiagnosticsRequest(getApiCaller().getAuthHash(), trackerId),
                new ApiCallback(this) {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((GetDiagnosticsResponse) response);
                    }

                    @Override
                    protected void onRequestFinish() {
                        // Ensures diagnostics is non-null once the request finishes, even after a
                        // failure, so diagnosticReady passes and the card is just skipped when the
                        // state is empty.
                        if (diagnostics == null) {
                            diagnostics = new DiagnosticState();
                        }
                    }

                    protected void handleResponse(GetDiagnosticsResponse value) {
                        diagnostics.update(value);
                        updateViews();
                    }

                    @Override
                    protected boolean isToastBlocked() {
                        return true;
                    }
                });

        // History is requested at most once a minute. lastHistoryTime changes only on success, so
        // a failed request is retried on the next refresh.
        if (System.currentTimeMillis() - lastHistoryTime > 60000) {
            getApiCaller().executeRequest(new HistoryTrackerListRequest(getApiCaller().getAuthHash(),
                            trackerId, 5, getHistoryInterval().getStart(), getHistoryInterval().getEnd(), false),
                    new ApiCallback(this) {

                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((HistoryTrackerListResponse) response);
                        }

                        @Override
                        protected void onRequestFinish() {
                            super.onRequestFinish();
                            // A failed request still leaves an empty list, so historyReady passes
                            // and no events card is built.
                            if (historyEntries == null) {
                                historyEntries = new ArrayList<>();
                            }
                        }

                        protected void handleResponse(HistoryTrackerListResponse value) {
                            lastHistoryTime = System.currentTimeMillis();
                            List<TrackerHistoryEntry> response = value.list;
                            // The list is replaced only when the response holds an entry not
                            // already present, as judged by equals. Example: held [a, b, c] with
                            // response [a, b] is kept, while held [a, b] with response [b, c]
                            // becomes [b, c].
                            if (!historyEntries.containsAll(response)) {
                                historyEntries.clear();
                                historyEntries.addAll(response);
                            }
                            updateViews();
                        }

                        @Override
                        protected boolean isToastBlocked() {
                            return true;
                        }
                    });
        }

        if (hasStatusListing()) {
            getApiCaller().executeRequest(new TrackerStatusRequest(getApiCaller().getAuthHash(), trackerId),
                    new ApiCallback(this) {

                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((TrackerStatusResponse) response);
                        }

                        protected void handleResponse(TrackerStatusResponse value) {
                            // The first response is kept as the object that StatusCard will hold,
                            // and later ones are merged into it so the card sees the change.
                            if (trackerStatus == null) {
                                trackerStatus = value;
                            } else {
                                trackerStatus.update(value);
                            }
                            updateViews();
                        }

                        @Override
                        protected boolean handleError(ApiError error) {
                            if (error.code == 201) {
                                return closeAsTrackerNotFound();
                            }
                            return super.handleError(error);
                        }

                        @Override
                        protected boolean isToastBlocked() {
                            return true;
                        }
                    });
        } else if (statusCard != null) {
            // The status listing stopped applying (tariff or listing changed), so the card is
            // dropped from the list.
            cards.remove(statusCard);
            statusCard = null;
        }

        if  (isTasksEnabled()) {
            Set<Integer> trackerIds = new HashSet<Integer>();
            trackerIds.add(trackerId);
            // Both lists are reset so that updateTaskCard waits for fresh task and route lists
            // instead of merging a new one with a stale one.
            taskEntries = null;
            routeEntries = null;

            // Tasks and routes use the same filters: this tracker, every status except unassigned,
            // and today in the user's time zone.
            getApiCaller().executeRequest(new TaskListRequest(trackerIds,
                            TaskStatus.allExceptUnassigned(),
                            TaskPeriod.TODAY.getInterval(getTimeZone()),
                            getApiCaller().getAuthHash()),
                    new ApiCallback(this) {

                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((TaskListResponse) response);
                        }

                        @Override
                        protected void onRequestFinish() {
                            super.onRequestFinish();
                            // A failed request still yields an empty list, so tasksPluginReady can
                            // pass and the merge can go ahead.
                            if (taskEntries == null) {
                                taskEntries = new ArrayList<>();
                            }
                        }

                        protected void handleResponse(TaskListResponse value) {
                            taskEntries.clear();
                            taskEntries.addAll(value.getList());
                            updateTaskCard();
                        }

                        @Override
                        protected boolean isToastBlocked() {
                            return true;
                        }
                    });

            getApiCaller().executeRequest(new RouteListRequest(trackerIds,
                            TaskStatus.allExceptUnassigned(),
                            TaskPeriod.TODAY.getInterval(getTimeZone()),
                            getApiCaller().getAuthHash()),
                    new ApiCallback(this) {

                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((RouteListResponse) response);
                        }

                        @Override
                        protected void onRequestFinish() {
                            super.onRequestFinish();
                            if (routeEntries == null) {
                                routeEntries = new ArrayList<>();
                            }
                        }

                        protected void handleResponse(RouteListResponse value) {
                            routeEntries.clear();
                            routeEntries.addAll(value.getList());
                            updateTaskCard();
                        }

                        @Override
                        protected boolean isToastBlocked() {
                            return true;
                        }
                    }
            );

            getApiCaller().executeRequest(new EmployeeListRequest(getApiCaller().getAuthHash()),
                    new ApiCallback(this) {

                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((EmployeeListResponse) response);
                        }

                        protected void handleResponse(EmployeeListResponse value) {
                            // Reset first, so that an employee unlinked from this tracker is no
                            // longer shown. The first employee whose trackerId matches wins; the
                            // loop variable shadows the field, which is why the field is
                            // qualified.
                            employee = null;
                            for (Employee employee : value.getList()) {
                                if (employee.trackerId != null && employee.trackerId.equals(trackerId)) {
                                    TrackerDetailsActivity.this.employee = employee;
                                    break;
                                }
                            }
                            if (taskCard != null) {
                                taskCard.setEmployee(employee);
                            }
                            updateTaskCard();
                        }

                        @Override
                        protected boolean isToastBlocked() {
                            return true;
                        }
                    }
            );
        } else {
            if (taskCard != null) {
                cards.remove(taskCard);
                taskCard = null;
            }
            // With tasks off, both lists must still be non-null, because tasksPluginReady requires
            // them even when no task card will exist.
            if (taskEntries == null) {
                taskEntries = new ArrayList<>();
            }
            if (routeEntries == null) {
                routeEntries = new ArrayList<>();
            }

        }

        // Counters and alarm mode are reloaded on every refresh; loadOdometer and loadEngineHours
        // throttle themselves to once a minute.
        loadOdometer();

        // Engine hours need known inputs. Before the first inputs response, the inputs callback
        // starts this load instead.
        if (inputsState.inputStates != null){
            loadEngineHours();
        }

        loadAlarmMode();
    }

    private void updateTaskCard() {
        if (taskEntries == null || routeEntries == null) {
            return;
        }
        // Rebuilt in place as tasks followed by routes. Example: two tasks and one route leave
        // three entries, the tasks first.
        tasks.clear();
        tasks.addAll(taskEntries);
        tasks.addAll(routeEntries);

        if (taskCard != null) {
            // The card gets a new timestamp before updateViews, which re-renders through
            // notifyDataSetChanged.
            taskCard.setTimestamp(DateTime.now());
        }

        updateViews();
    }

    private Interval getHistoryInterval() {
        DateTimeZone dateTimeZone = getTimeZone();
        // The interval runs from the start of the day seven days ago to now, in the user's time
        // zone. Example: now is Wednesday 15:00, so it starts at 00:00 on the previous Wednesday.
        DateTime dateTime = new DateTime(dateTimeZone);
        DateTime start = dateTime.minusDays(7).withTimeAtStartOfDay();
        return new Interval(start, dateTime);
    }

    /**
     * Statuses apply only when the tracker is cached, has a statusListingId and its tariff is
     * known with statuses enabled. An unknown tariff counts as disabled.
     */
    private boolean hasStatusListing() {
        final TrackerInfo info = state.findTrackerById(trackerId);
        if (info == null) {
            return false;
        }
        if (info.source.statusListingId == null) {
            return false;
        }
        final TariffEntity tariff = state.getTariffs().get(info.source.tariffId);
        return tariff != null && tariff.isStatusesEnabled();
    }

    /**
     * The tasks plugin must be confirmed. Unlike statuses, an unknown tariff counts as enabled
     * here, and only a known tariff with tasks disabled turns tasks off.
     */
    private boolean isTasksEnabled() {
        if (hasTasksPlugin == null || !hasTasksPlugin) {
            return false;
        }
        final TrackerInfo info = state.findTrackerById(trackerId);
        if (info == null) {
            return false;
        }
        final TariffEntity tariff = state.getTariffs().get(info.source.tariffId);
        return tariff == null || tariff.isTasksEnabled();
    }

    /**
     * Returns true so that handleError overrides can return its result directly to report the
     * error as handled.
     */
    public boolean closeAsTrackerNotFound() {
        setResult(222);
        finish();
        return true;
    }

    private void loadAlarmMode() {
        // Only autocontrol models on an unblocked source read alarm mode and immobilizer.
        // alarmModeReady waits for both values on such models and ignores them otherwise.
        if (modelInfo != null && modelInfo.isAutocontrol() && !sourceBlocked) {
            getApiCaller().executeRequest(
                    new AlarmModeReadRequest(getApiCaller().getAuthHash(), trackerId),
                    new ApiCallback(this) {
                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((AlarmModeReadResponse) response);
                        }

                        protected void handleResponse(AlarmModeReadResponse value) {
                            outputsState.alarmMode = value.enabled;
                            updateViews();
                        }
                    }
            );

            getApiCaller().executeRequest(
                    new ImmobilizerReadRequest(getApiCaller().getAuthHash(), trackerId),
                    new ApiCallback(this) {
                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((ImmobilizerReadResponse) response);
                        }

                        protected void handleResponse(ImmobilizerReadResponse value) {
                            outputsState.immobilizer = value.enabled;
                            updateViews();
                        }
                    }
            );
        }
    }

    // Cards are built only after all data has arrived, or at once for a blocked source.
    private void updateViews() {
        // Each flag below stands for one data source; a null field means that source has not
        // finished yet.
        final boolean sessionReady = state.isLoaded();
        final boolean infoReady = findSourceState() != null;
        final boolean inputsReady = inputsState.inputStates != null;
        final boolean fuelReady = !fuelValues.isEmpty();
        final boolean readingsReady = !sensorValues.isEmpty();
        final boolean alarmModeReady =
                modelInfo == null || !modelInfo.isAutocontrol() || (outputsState.alarmMode != null && outputsState.immobilizer != null);
        // Ready either with no statuses at all, or with statuses plus both the tracker's current
        // status and the supervisor flag. Example: three statuses and a null trackerStatus is not
        // ready.
        final boolean listingReady =
                statuses != null && (statuses.isEmpty() || (trackerStatus != null && supervisorControlled != null));
        final boolean historyReady = historyEntries != null;
        final boolean tasksPluginReady = hasTasksPlugin != null && taskEntries != null && routeEntries != null;
        final boolean widgetReady = mainWidgetWithoutTariff != null;
        // A blocked source skips the data requests, so it needs only the loaded session and the
        // widget flag that buildCards unboxes.
        final boolean blockingReady = sourceBlocked && sessionReady && widgetReady;
        final boolean odometerReady = odometerValue != null;
        final boolean engineHoursReady = engineHoursValue != null;
        final boolean diagnosticReady = diagnostics != null;

        final boolean shouldUpdate = (sessionReady
                && infoReady
                && inputsReady
                && fuelReady
                && alarmModeReady
                && readingsReady
                && listingReady
                && addressResolved
                && historyReady
                && tasksPluginReady
                && widgetReady
                && odometerReady
                && engineHoursReady
                && diagnosticReady)
                || blockingReady;

        if (!shouldUpdate) {
            return;
        }
        // The tracker can vanish from the cache while data loads. The screen then closes with
        // result 222, as closeAsTrackerNotFound does.
        if (state.findTrackerById(trackerId) == null) {
            setResult(222);
            finish();
            return;
        }
        // Only the first ready call builds the cards; every later call only re-renders the
        // existing ones.
        if (adapter == null) {
            setupAdapter();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private SourceState findSourceState() {
        // Source states are keyed by tracker id; null means no state has been received for this
        // tracker.
        return state.getSourceStates().get(trackerId);
    }

    @Override
    protected void applyStatusSort() {
        SourceState sourceState = findSourceState();

        // The just-registered card is dropped once the source reports any other connection status,
        // and it is never added back here.
        if (sourceState != null && justRegisteredCard != null && sourceState.connectionStatus != ConnectionStatus.just_registered) {
            cards.remove(justRegisteredCard);
            justRegisteredCard = null;
        }

        // A missing GPS part or location becomes null, which updateLocation turns into no address.
        TrackerLocation location = sourceState != null && sourceState.gps != null && sourceState.gps.location != null ?
                sourceState.gps.location :
                null;
        updateLocation(location);
        updateViews();
    }

    private void updateLocation(final TrackerLocation location) {
        // When geocoding is not allowed or there is no position, the address is set to null but
        // still marked resolved, so updateViews is not held up.
        if (!SettingsStore.isGeocodingAllowed(state.getPaasSettings())
                || location == null) {
            setAddress(null);
            updateViews();
            if (location == null) {
                lastLocation = null;
            }
            return;
        }
        // Geocodes the first location, or a later one that has moved more than 20 by
        // TrackerLocation.distance after at least 30 s. Example: a move of 50 only 10 s after the
        // last geocode keeps the old address.
        if (lastLocation == null || (location.distance(lastLocation) > 20f
                && System.currentTimeMillis() - lastGeocodeTime > 30 * 1000)) {
            // The request takes the current source location, which is the same one applyStatusSort
            // has just passed in.
            getApiCaller().executeRequest(new GeocoderRequest(state.getUserInfo().defaultGeocoder,
                            getApiCaller().getAuthHash(), findSourceState().gps.location),
                    new ApiCallback(this) {

                        @Override
                        protected void onSuccess(Object response) {
                            handleResponse((GeocoderResponse) response);
                        }

                        protected void handleResponse(GeocoderResponse value) {
                            // lastLocation and lastGeocodeTime change only on success. An error
                            // clears lastLocation, so the next call geocodes again without
                            // waiting.
                            lastLocation = location;
                            lastGeocodeTime = System.currentTimeMillis();
                            // An empty geocoder answer is stored as null, so the card shows no
                            // address rather than a blank one.
                            setAddress(!TextUtils.isEmpty(value.value) ? value.value : null);
                            updateViews();
                        }

                        @Override
                        protected boolean handleError(ApiError result) {
                            lastLocation = null;
                            setAddress(null);
                            updateViews();
                            return true;
                        }
                    });
        }
    }

    private void setAddress(String address) {
        // Marks the address resolved even when it is null, because addressResolved is one of
        // updateViews's conditions.
        addressResolved = true;
        this.address = address;
        updateAddressCard();
    }

    private void updateAddressCard() {
        if (positionCard != null) {
            positionCard.setAddress(address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3333 with RESULT_OK counts as a retried registration, and it is
        // forwarded to the just-registered card if that card is still shown.
        if (requestCode == 3333 && resultCode == RESULT_OK) {
            onRegisterRetried(trackerId);
        }
    }

    @Override
    public void onRegisterRetried(int trackerId) {
        if (justRegisteredCard != null) {
            justRegisteredCard.onRegisterRetried(trackerId);
        }
    }

    /**
     * Called from the status card. On success the shared trackerStatus is updated and result 333
     * carries "new_tracker_status" back to the caller.
     */
    public void assignStatus(final Status status) {
        getApiCaller().executeRequest(
                new AssignStatusRequest(trackerId, status.id, getApiCaller().getAuthHash()),
                new ApiCallback(this) {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((AssignStatusResponse) response);
                    }

                    protected void handleResponse(AssignStatusResponse value) {
                        trackerStatus.currentStatus = status;
                        trackerStatus.lastChange = value.lastChange;
                        updateViews();
                        getResultIntent().putExtra("new_tracker_status", status);
                        setResult(333, getResultIntent());
                    }

                    @Override
                    protected void onRequestFailure() {
                        // A failed request moves the card's selection back to the status that is
                        // still current.
                        statusCard.selectStatus(trackerStatus.currentStatus);
                    }

                    @Override
                    protected boolean handleError(ApiError error) {
                        // Error 263 is handled silently. Every other error shows the toast; 204
                        // also reloads contacts and counts as handled, and the rest go to the
                        // default handling.
                        if (error.code == 263) {
                            return true;
                        }
                        Toast.makeText(ctx, ctx.getString(R.string.status_change_error), Toast.LENGTH_SHORT).show();
                        if (error.code == 204) {
                            loadContacts();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
        );
    }

    /**
     * Sends the new label with the tracker's current group. On success the cached tracker, the
     * basic info card and the result extra "new_tracker_label" are all updated.
     */
    public void renameTracker(final String label) {
        getApiCaller().executeRequest(
                new TrackerUpdateRequest(trackerId, state.findTrackerById(trackerId).groupId, label),
                new ApiCallback(this) {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((SuccessResponse) response);
                    }

                    protected void handleResponse(SuccessResponse value) {
                        state.findTrackerById(trackerId).label = label;
                        basicInfoCard.updateLabel(label);
                        getResultIntent().putExtra("new_tracker_label", label);
                        setResult(333, getResultIntent());
                        Toast.makeText(ctx, ctx.getString(R.string.rename_successful), Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Created lazily and reused, so status, label and settings changes pile up as extras on one
     * result intent.
     */
    private Intent getResultIntent() {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        return resultIntent;
    }

    public void openSettings() {
        // The result is set before the settings screen opens, so the caller learns of a possible
        // change even though the edit happens in another activity.
        getResultIntent().putExtra("changed_tracker_settings", true);
        setResult(333, getResultIntent());
        Intent intent = new Intent(this, TrackerSettingsWebActivity.class);
        intent.putExtra("trackerId", trackerId);
        startActivity(intent);
    }

    public void changeTariff(int tariffId) {
        getApiCaller().executeRequest(new ChangeTariffRequest(trackerId, tariffId, getApiCaller().getAuthHash()),
                new ApiCallback(this) {
                    @Override
                    protected void onSuccess(Object result) {
                        Toast.makeText(TrackerDetailsActivity.this, R.string.tariff_changed, Toast.LENGTH_LONG).show();
                        // Contacts are reloaded after the tariff change, since the tracker's
                        // tariff and its features depend on them.
                        loadContacts();
                    }
                }
        );
    }

    public void setCounterValue(String value, final CounterType counterType) {
        final float counter;

        // Text that is not a valid number is logged and dropped without a request, leaving the
        // card unchanged.
        try {
            float tempCounter = Float.parseFloat(value);

            // Only odometer values are converted, and only for users who measure distance in
            // miles. Example: 100 entered becomes about 160.93 before sending; engine hours are
            // sent unchanged.
            if (counterType == CounterType.odometer && state.getUserInfo().measurementSystem.getDistanceUnit() == UnitType.mile) {
                // miles to kilometres
                tempCounter = (float) (tempCounter * 1.6093439549754007);
            }

            // Stored in a final variable so the callback can put exactly the value that was sent
            // on the card.
            counter = tempCounter;

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        getApiCaller().executeRequest(
                new CounterSetRequest(trackerId, counterType, counter, getApiCaller().getAuthHash()),
                new ApiCallback(this) {

                    @Override
                    protected void onSuccess(Object response) {
                        handleResponse((SuccessResponse)response);
                    }

                    protected void handleResponse(SuccessResponse value) {

                        // Updates the card for the counter type that was corrected; updateViews
                        // then re-renders it.
                        if (counterType == CounterType.odometer) {
                            odometerCard.setValue(counter);
                        } else if (counterType == CounterType.engine_hours) {
                            engineHoursCard.setValue(counter);
                        }

                        Toast toast = Toast.makeText(ctx, R.string.counter_corrected_successfully, Toast.LENGTH_SHORT);
                        toast.show();
                        updateViews();
                    }
                }
        );
    }
}

/*
 * Shows a card of controls for a tracker's digital outputs, built once in the constructor from the
 * tracker model and a shared OutputsState. The model's outputControl mode picks batch, stateless
 * or single controls, one per output numbered from 1. Autocontrol models also get alarm-mode and
 * immobilizer controls. Each bound SourceState copies its outputs into the shared OutputsState,
 * and then every control applies and refreshes it. The adapter only hands each control its row
 * view.
 */
package com.elralix.android.client.app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.linearlistview.LinearListView;
import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.OutputsState;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerModelInfo;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;
import com.elralix.android.client.app.widget.output.AlarmModeControl;
import com.elralix.android.client.app.widget.output.BatchOutputControl;
import com.elralix.android.client.app.widget.output.ImmobilizerControl;
import com.elralix.android.client.app.widget.output.OutputControl;
import com.elralix.android.client.app.widget.output.SingleOutputControl;
import com.elralix.android.client.app.widget.output.StatelessOutputControl;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.List;

public class OutputsCard extends TrackerCard {
    /**
     * Fixed after construction; the adapter's rows map one to one onto this list, in creation
     * order.
     */
    protected final List<OutputControl> controls;
    protected OutputsAdapter adapter;

    @BindView(R.id.outputList)
    protected LinearListView list;
    @BindView(R.id.updatedTimeText)
    protected TextView updatedTimeText;

    private final OutputsState outputsState;

    public OutputsCard(AuthenticatedActivity activity, int sourceId, SessionData session
            , TrackerModelInfo trackerModelInfo, OutputsState outputsState) {
        super(activity, activity.getString(R.string.outputs_card_label), R.layout.card_outputs, sourceId, session);
        this.outputsState = outputsState;

        controls = new ArrayList<>();
        adapter = new OutputsAdapter();

        // With no master user everything is allowed; otherwise the set-output privilege decides.
        // Every control created below receives a disabled flag when the privilege is missing.
        boolean allow = session.getMasterUser() == null || session.getUserPrivileges().isAllowSetOutput();
        // create output controls
        for (int i = 1; i <= trackerModelInfo.digitalOutputs; i++) {
            final OutputControl control;

            if (TrackerModelInfo.BATCH.equalsIgnoreCase(trackerModelInfo.outputControl)) {
                control = new BatchOutputControl(activity, outputsState,
                        i, session.getUserInfo().demo || !allow, activity.getApiCaller(), sourceId);
            } else if (TrackerModelInfo.STATELESS.equalsIgnoreCase(trackerModelInfo.outputControl)) {
                // Stateless controls are disabled only by the privilege, not by the demo flag,
                // unlike the batch and single controls.
                control = new StatelessOutputControl(activity, outputsState,
                        !allow, activity.getApiCaller(), sourceId, i);
            } else {
                // A single control is disabled for demo users, for users without the privilege and
                // for outputs other than 1 on autocontrol models. It is also disabled whenever the
                // control mode is anything but "default", e.g. an unrecognised mode string.
                boolean disableOutputControl = session.getUserInfo().demo || !allow || (trackerModelInfo.isAutocontrol() && i != 1)
                        || !TrackerModelInfo.DEFAULT.equalsIgnoreCase(trackerModelInfo.outputControl);

                control = new SingleOutputControl(activity, outputsState,
                        i, disableOutputControl, activity.getApiCaller(), sourceId);
            }
            controls.add(control);
        }

        // Example: a model with 3 outputs, default mode and autocontrol gets single controls 1 to
        // 3, with 2 and 3 disabled, then the alarm-mode and immobilizer controls: 5 rows in all.
        if (trackerModelInfo.isAutocontrol()) {
            controls.add(new AlarmModeControl(activity, outputsState,
                    !allow, activity.getApiCaller(), sourceId));
            controls.add(new ImmobilizerControl(activity, outputsState,
                    !allow, activity.getApiCaller(), sourceId));
        }
    }

    @Override
    protected void bindSourceState(SourceState sourceState) {
        // A null state changes nothing; a state without outputsUpdate leaves the time text as it
        // was.
        if (sourceState == null) return;

        // The controls read the shared OutputsState, so the outputs must be stored there before
        // any applyRemoteState call.
        outputsState.outputs = sourceState.outputs;
        // apply outputs
        for (OutputControl control : controls) {
            control.applyRemoteState();
            control.refresh();
        }

        // draw update time
        if (sourceState.outputsUpdate != null)
            TrackerStatePanelPresenter.setRelativeTime(host, updatedTimeText, sourceState.outputsUpdate);
    }

    @Override
    protected void onCardViewReady(View cardView) {
        list.setAdapter(adapter);
    }

    @Override
    public int getType() {
        return 5;
    }

    public class OutputsAdapter extends BaseAdapter {
        private final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public Object getItem(int position) {
            return getControl(position);
        }

        @Override
        public int getCount() {
            return controls.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The span count serves as the view type, so rows with equal spans can reuse each
            // other's views.
            return getControl(position).getSpanCount();
        }

        public OutputControl getControl(int position) {
            return controls.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled view is reused only if the type tag that inflateItem stored matches this
            // row's span count; otherwise a fresh row is inflated from the control's own layout.
            if (view == null || !view.getTag(R.id.list_child_type).equals(getItemViewType(position)))
                view = inflateItem(position, parent);

            final OutputControl control = getControl(position);
            // bindViews runs on every getView call, including reused views, so each control
            // attaches to whichever view is shown at its position.
            control.bindViews(view);
            return view;
        }

        protected View inflateItem(int position, ViewGroup parent) {
            View view = inflater.inflate(getControl(position).getLayoutRes(), parent, false);
            // getView compares against this tag before reusing the view.
            view.setTag(R.id.list_child_type, getItemViewType(position));
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}

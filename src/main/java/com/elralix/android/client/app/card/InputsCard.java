/*
 * Shows a card listing the on/off state of a tracker's inputs from an InputsState, with one row
 * per entry in inputStates, plus a relative update time. The adapter reads inputStates on every
 * refresh, so updateContent only notifies it and redraws the time. onCardViewReady connects that
 * adapter to the bound list. Each row maps the input's type string through InputType to an icon, a
 * title and active or inactive state strings.
 */
package com.elralix.android.client.app.card;

import app.core.StringUtils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.linearlistview.LinearListView;
import com.elralix.android.client.app.entity.sensor.InputState;
import com.elralix.android.client.app.entity.sensor.InputType;
import com.elralix.android.client.app.entity.tracker.InputsState;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

import java.text.MessageFormat;

public class InputsCard extends BaseCard {
    @BindView(R.id.inputList)
    protected LinearListView list;
    @BindView(R.id.updatedTimeText)
    protected TextView updatedTimeText;

    /**
     * Built with the card and reused for its lifetime; it holds no copy of the input list.
     */
    protected final InputsAdapter adapter = new InputsAdapter();

    private final InputsState inputsState;

    public InputsCard(Context context, int sourceId, InputsState inputsState) {
        super(context, R.layout.card_inputs, sourceId, context.getString(R.string.inputs_card_label));
        this.inputsState = inputsState;
    }

    @Override
    protected void updateContent() {
        // Makes the list re-read inputStates; if updated is null, the existing time text is left
        // untouched.
        adapter.notifyDataSetChanged();

        // draw update time
        if (inputsState.updated != null)
            TrackerStatePanelPresenter.setRelativeTimeSpan(updatedTimeText, inputsState.updated, inputsState.userTime);
    }

    @Override
    protected void onCardViewReady(View cardView) {
        list.setAdapter(adapter);
    }

    @Override
    public int getType() {
        return 4;
    }

    public class InputsAdapter extends BaseAdapter {
        private final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public Object getItem(int position) {
            return getInput(position);
        }

        @Override
        public int getCount() {
            return inputsState.inputStates.size();
        }

        public InputState getInput(int position) {
            return inputsState.inputStates.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null)
                view = inflater.inflate(R.layout.card_input_item, parent, false);

            TextView indicatorText = view.findViewById(R.id.inputIndicator);
            AppCompatImageView indicatorIcon = view.findViewById(R.id.inputIndicatorIcon);
            final InputState input = inputsState.inputStates.get(position);

            // The indicator's activated state mirrors the input's status flag.
            indicatorText.setActivated(input.status);

            final InputType type = InputType.fromString(input.type);

            indicatorIcon.setImageResource(type.iconId);
            // A type with an icon (iconId above zero) shows only the icon. Otherwise the indicator
            // shows the input number as text, e.g. 3.
            if (type.iconId > 0) {
                indicatorText.setText("");
            } else {
                indicatorText.setText(String.valueOf(input.inputNumber));
            }

            TextView label = view.findViewById(R.id.inputLabel);
            // When name is empty, an unknown type formats its title with the input number (e.g.
            // inputNumber 3), while a known type uses its title alone.
            final String description = StringUtils.isEmpty(input.name)
                    ? type == InputType.unknown ? String.valueOf(formatText(type.titleId, input.inputNumber)) : String.valueOf(formatText(type.titleId))
                    : input.name;
            // The row reads "description: state", where the state text is the type's active or
            // inactive string, chosen by status.
            label.setText(MessageFormat.format("{0}: {1}", description,
                    formatText(input.status ? type.activeStringId : type.inactiveStringId)));

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}

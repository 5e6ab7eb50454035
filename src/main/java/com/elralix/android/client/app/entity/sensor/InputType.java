/*
 * Maps each kind of digital input to the Android resources used to show it: an icon, a title and
 * the labels for its on and off states. fromString turns a type name from data into one of these
 * constants. It matches the name case-insensitively and falls back to unknown, so callers always
 * get a constant with a usable title.
 */
package com.elralix.android.client.app.entity.sensor;

import io.lacak.live.R;

public enum InputType {
    ignition(
            R.drawable.ic_input_ignition,
            R.string.inputs_card_ignition_input,
            R.string.input_active,
            R.string.input_inactive
    ),
    sos_button(
            R.drawable.ic_input_sos,
            R.string.inputs_card_sos_input,
            R.string.input_active,
            R.string.input_inactive
    ),
    /**
     * An icon id of 0 is not a valid resource, so code that reads iconId must treat 0 as "no
     * icon"; car_alarm, door and unknown use it.
     */
    car_alarm(
            0,
            R.string.inputs_card_car_alarm_input,
            R.string.input_active,
            R.string.input_inactive
    ),
    engine(
            R.drawable.ic_input_engine,
            R.string.inputs_card_engine_input,
            R.string.input_active,
            R.string.input_inactive
    ),
    /**
     * Door and hood use the opened and closed labels instead of active and inactive.
     */
    door(
            0,
            R.string.inputs_card_door_input,
            R.string.input_opened,
            R.string.input_closed
    ),
    hood(
            R.drawable.ic_input_hood,
            R.string.inputs_card_hood_input,
            R.string.input_opened,
            R.string.input_closed
    ),
    unknown(
            0,
            R.string.inputs_card_generic_input,
            R.string.input_active,
            R.string.input_inactive
    );

    public final int iconId;
    public final int titleId;
    public final int activeStringId;
    public final int inactiveStringId;

    private InputType(int iconId, int titleId, int activeStringId, int inactiveStringId) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.activeStringId = activeStringId;
        this.inactiveStringId = inactiveStringId;
    }

    /**
     * The loop compares against each constant's name() ignoring case, so "IGNITION" gives
     * ignition. A null or unrecognised string matches nothing and returns unknown, never null.
     */
    public static InputType fromString(String type) {
        for (InputType v : values()) {
            if (v.name().equalsIgnoreCase(type)) return v;
        }
        return unknown;
    }
}

/*
 * Maps each named vehicle state reading to Android resources: an icon, a title and the labels for
 * its true and false values. fromString converts a name from data to a constant, ignoring case and
 * falling back to unknown.
 */
package com.elralix.android.client.app.entity.sensor;

import io.lacak.live.R;

public enum StateType {
    /**
     * Here and in the other OBD entries with zeros, the state labels are 0, so callers showing
     * these readings cannot use activeStringId or inactiveStringId and must show the raw value
     * instead.
     */
    obd_vin(
            0,
            R.string.obd_vin_label,
            0,
            0
    ),
    obd_mil_status(
            0,
            R.string.mil_status_label,
            0,
            0
    ),
    obd_dtc_codes(
            0,
            R.string.obd_dtc_codes,
            0,
            0
    ),
    can_hand_brake_state(
            0,
            R.string.input_state_can_hand_brake_state,
            R.string.input_state_hand_brake_yes,
            R.string.input_state_hand_brake_no
    ),
    /**
     * For seat belts the active label is "unbuckled", so a true state means the belt is not
     * fastened.
     */
    can_seat_belt_driver_state(
            0,
            R.string.input_state_can_seat_belt_driver_state,
            R.string.input_state_seatbelt_unbuckled,
            R.string.input_state_seatbelt_buckled
    ),
    can_seat_belt_passenger_state(
            0,
            R.string.input_state_can_seat_belt_passenger_state,
            R.string.input_state_seatbelt_unbuckled,
            R.string.input_state_seatbelt_buckled
    ),
    can_door_state(
            0,
            R.string.input_state_can_door_state,
            R.string.input_state_opened,
            R.string.input_state_closed
    ),
    can_door_driver_state(
            0,
            R.string.input_state_can_door_driver_state,
            R.string.input_state_opened,
            R.string.input_state_closed
    ),
    can_door_passenger_state(
            0,
            R.string.input_state_can_door_passenger_state,
            R.string.input_state_opened,
            R.string.input_state_closed
    ),
    can_trunk_state(
            0,
            R.string.input_state_can_trunk_state,
            R.string.input_state_opened,
            R.string.input_state_closed
    ),
    /**
     * A true airbag state reads as fired and a false one as not used.
     */
    can_airbag_state(
            0,
            R.string.input_state_can_airbag_state,
            R.string.input_state_airbag_fired,
            R.string.input_state_airbag_not_used
    ),
    can_hood_state(
            0,
            R.string.input_state_can_hood_state,
            R.string.input_state_opened,
            R.string.input_state_closed
    ),
    obd_dtc_number(
            0,
            R.string.dtc_number_errors,
            0,
            0
    ),
    obd_mil_activated_distance(
            0,
            R.string.input_state_obd_mil_activated_distance,
            0,
            0
    ),
    /**
     * The fallback has no title (0) but generic true and false labels, so callers must supply
     * their own title for unknown states.
     */
    unknown(
            0,
            0,
            R.string.state_true,
            R.string.state_false
    );

    public final int iconId;
    public final int titleId;
    public final int activeStringId;
    public final int inactiveStringId;

    private StateType(int iconId, int titleId, int activeStringId, int inactiveStringId) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.activeStringId = activeStringId;
        this.inactiveStringId = inactiveStringId;
    }

    /**
     * A null or unmatched name gives unknown, never null, because equalsIgnoreCase returns false
     * for null.
     */
    public static StateType fromString(String type) {
        for (StateType v : values()) {
            if (v.name().equalsIgnoreCase(type)) return v;
        }
        return unknown;
    }
}

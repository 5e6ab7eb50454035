/*
 * Describes the latest reading of one sensor and decides how it is ranked, shown and converted.
 * compareTo ranks readings by a fixed priority list, matched first on type and then on a substring
 * of name, and breaks ties by name. getIconId picks a drawable from keywords in the name.
 * getUnitsOnServer and toUnitsInMeasurementSystem give the unit the value is stored in and the
 * unit to show it in. The value itself is inherited from LastSensorData.
 */
package com.elralix.android.client.app.entity.sensor;

import app.core.MeasurementSystem;
import app.core.UnitType;

import android.content.Context;
import android.text.TextUtils;

public class LastInputValue extends LastSensorData {

    protected final static String BOARD_VOLTAGE = "board_voltage";
    private final static String FUEL = "fuel";
    private final static String OBD_MIL_RUN_TIME = "obd_mil_run_time";
    private final static String TIME = "time";

    public String label;
    public String units;
    public String name;
    public String type;
    public UnitType unitsType;
    public Double minValue;
    public Double maxValue;

    /**
     * Ordered from lowest to highest priority: the later an entry appears, the earlier a reading
     * that matches it is sorted. Adding a new entry changes the indexes of all entries after it.
     */
    private static String[] sensorPriorityAsc = {
            "obd_control_module_voltage",
            "obd_time_since_engine_start",
            "obd_mil_run_time",
            "obd_absolute_load_value",
            "mileage",
            "temperature",
            "speed",
            "engine_load",
            "accelerator",
            "throttle",
            "input_field_obd_engine_load",
            "rpm",
            "instant_consumption",
            "fuel_consumption",
            "fuel"
    };

    public boolean isBoardVoltage() {
        return BOARD_VOLTAGE.equals(name);
    }

    public boolean isFuel() {
        return FUEL.equals(type);
    }

    /**
     * A substring test, so both "obd_time_since_engine_start" and "obd_mil_run_time" count as time
     * readings.
     */
    public boolean isTime() {
        return name != null && name.contains(TIME);
    }

    /**
     * Only obd_mil_run_time is treated as minutes and multiplied by 60, so a value of 5 gives 300;
     * every other reading is returned as is.
     */
    public double getValueInSeconds() {
        if (name != null && name.equals(OBD_MIL_RUN_TIME)) {
            return value * 60;
        }
        return value;
    }

    /**
     * Returns the index in sensorPriorityAsc, trying an exact case-insensitive match on type
     * before a substring match on name, and -1 if neither matches. Both type and name must be
     * non-null, since each is lowercased without a check.
     */
    private int getPriority() {
        for (int i = 0; i < sensorPriorityAsc.length; ++i) {
            if (sensorPriorityAsc[i].toLowerCase().equals(type.toLowerCase())) {
                return i;
            }
        }

        for (int i = 0; i < sensorPriorityAsc.length; ++i) {
            if (name.toLowerCase().contains(sensorPriorityAsc[i].toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Subtracting this priority from the other's puts the higher index first: fuel (14) against
     * speed (6) gives 6 - 14 = -8, so fuel sorts before speed. Readings that match nothing have -1
     * and sort after all ranked ones. Equal priorities fall back to comparing names
     * alphabetically.
     */
    public int compareTo(LastInputValue another) {
        int priority = getPriority();
        int anotherPriority = another.getPriority();
        int priorityComparison = anotherPriority -priority;
        if ( priorityComparison != 0) {
            return priorityComparison;
        }
        return name.compareTo(another.name);
    }

    /**
     * The keywords are tested in order and the first match wins, so "obd_fuel_consumption" gets
     * ic_consumption, not ic_card_fuel. When nothing matches, drawableName stays empty; a name the
     * lookup cannot find gives 0, and the method then returns null rather than 0.
     */
    public Integer getIconId(Context context) {
        String drawableName = "";
        if (name.toLowerCase().contains("consumption"))
            drawableName = "ic_consumption";
        else if (name.toLowerCase().contains("coolant"))
            drawableName = "ic_coolant";
        else if (name.toLowerCase().contains("speed"))
            drawableName = "ic_speed";
        else if (name.toLowerCase().contains("rpm"))
            drawableName = "ic_rpm";
        else if (name.toLowerCase().contains("engine_load"))
            drawableName = "ic_engine_load";
        else if (name.toLowerCase().contains("throttle"))
            drawableName = "ic_throttle";
        else if (name.toLowerCase().contains("obd_fuel"))
            drawableName = "ic_card_fuel";

        int id = context.getResources().getIdentifier(drawableName,
            "drawable", context.getPackageName());
        if (id != 0)
            return id;
        return null;
    }

    /**
     * When the unit type is custom and no unit text was sent, a default unit is inferred from
     * type, for example "fuel" gives litre. Any other type, or a non-custom unit, returns
     * unitsType unchanged.
     */
    public UnitType getUnitsOnServer() {
        if (unitsType == UnitType.custom && TextUtils.isEmpty(units)) {
            if(!TextUtils.isEmpty(type)) {
                switch (type.toLowerCase()){
                    case "speed":
                        return UnitType.kmh;
                    case "fuel_consumption":
                        return UnitType.lp100km;
                    case "instant_consumption":
                        return UnitType.lp100km;
                    case "fuel":
                        return UnitType.litre;
                    case "temperature":
                        return UnitType.celsius;
                }
            }
        }

        return unitsType;
    }

    /**
     * Unlike getUnitsOnServer, this does not check for a null type and always applies the
     * measurement system's unit for the five known types, whatever unitsType says.
     */
    public UnitType toUnitsInMeasurementSystem(MeasurementSystem measurementSystem) {
        switch (type.toLowerCase()) {
            case "speed":
                return measurementSystem.getSpeedUnit();
            case "fuel_consumption":
                return measurementSystem.getConsumptionUnit();
            case "instant_consumption":
                return measurementSystem.getConsumptionUnit();
            case "fuel":
                return measurementSystem.getVolumeUnit();
            case "temperature":
                return measurementSystem.getTemperatureUnit();
        }

        return unitsType;
    }

    @Override
    public String toString() {
        return "LastInputValue{" +
                "label='" + label + '\'' +
                ", units='" + units + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", unitsType=" + unitsType +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                "} " + super.toString();
    }


}

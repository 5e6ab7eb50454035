/*
 * Gives each of three unit systems one unit for speed, distance, length, volume, fuel consumption
 * and temperature; a caller asks the system for a category's unit and can convert a value into it
 * with UnitType.convert.
 */
package app.core;

/**
 * The units a user sees values in.
 */
public enum MeasurementSystem {
    /**
     * Metric and imperial both show Celsius and only us shows Fahrenheit; imperial and us differ
     * otherwise only in whether gallons are imperial or US.
     */
    metric(UnitType.kmh, UnitType.kilometre, UnitType.metre, UnitType.litre, UnitType.lp100km, UnitType.celsius),
    imperial(UnitType.mph, UnitType.mile, UnitType.feet, UnitType.gallon_imp, UnitType.mpg_imp, UnitType.celsius),
    us(UnitType.mph, UnitType.mile, UnitType.feet, UnitType.gallon_us, UnitType.mpg_us, UnitType.fahrenheit);

    private final UnitType speedUnit;
    private final UnitType distanceUnit;
    private final UnitType lengthUnit;
    private final UnitType volumeUnit;
    private final UnitType consumptionUnit;
    private final UnitType temperatureUnit;

    MeasurementSystem(UnitType speedUnit, UnitType distanceUnit, UnitType lengthUnit,
                      UnitType volumeUnit, UnitType consumptionUnit, UnitType temperatureUnit) {
        this.speedUnit = speedUnit;
        this.distanceUnit = distanceUnit;
        this.lengthUnit = lengthUnit;
        this.volumeUnit = volumeUnit;
        this.consumptionUnit = consumptionUnit;
        this.temperatureUnit = temperatureUnit;
    }

    public UnitType getSpeedUnit() {
        return speedUnit;
    }

    public UnitType getDistanceUnit() {
        return distanceUnit;
    }

    public UnitType getLengthUnit() {
        return lengthUnit;
    }

    public UnitType getVolumeUnit() {
        return volumeUnit;
    }

    /**
     * Only metric's l/100 km is a direct unit; mpg_imp and mpg_us are distance per volume, so
     * converting into them divides instead of multiplies.
     */
    public UnitType getConsumptionUnit() {
        return consumptionUnit;
    }

    public UnitType getTemperatureUnit() {
        return temperatureUnit;
    }
}

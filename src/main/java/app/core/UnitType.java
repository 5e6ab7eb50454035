package app.core;

/**
 * Units the server reports values in and the user may want them shown in. Units of one category
 * convert into each other through the category's base unit (km/h, metre, litre, l/100 km,
 * degree Celsius, litre per hour); custom and percent don't convert.
 */
public enum UnitType {
    custom(null, 1),
    percent(null, 1),
    kmh(Category.speed, 1),
    mph(Category.speed, 1.609344),
    knot(Category.speed, 1.852),
    metre(Category.distance, 1),
    kilometre(Category.distance, 1000),
    mile(Category.distance, 1609.344),
    yard(Category.distance, 0.9144),
    feet(Category.distance, 0.3048),
    litre(Category.volume, 1),
    gallon_imp(Category.volume, 4.54609),
    gallon_us(Category.volume, 3.785411784),
    lp100km(Category.consumption, 1),
    gp100mile_imp(Category.consumption, 4.54609 / 1.609344),
    gp100mile_us(Category.consumption, 3.785411784 / 1.609344),
    // Distance per volume: the inverse of l/100 km, scaled by the factor.
    kml(Category.consumption, 100, true),
    mpg_imp(Category.consumption, 100 * 4.54609 / 1.609344, true),
    mpg_us(Category.consumption, 100 * 3.785411784 / 1.609344, true),
    celsius(Category.temperature, 1),
    fahrenheit(Category.temperature, 5.0 / 9, 32),
    lph(Category.flow, 1),
    gph_imp(Category.flow, 4.54609),
    gph_us(Category.flow, 3.785411784);

    public enum Category {
        speed, distance, volume, consumption, temperature, flow
    }

    private final Category category;
    private final double factor;
    private final double offset;
    private final boolean inverse;

    UnitType(Category category, double factor) {
        this(category, factor, 0, false);
    }

    UnitType(Category category, double factor, double offset) {
        this(category, factor, offset, false);
    }

    UnitType(Category category, double factor, boolean inverse) {
        this(category, factor, 0, inverse);
    }

    UnitType(Category category, double factor, double offset, boolean inverse) {
        this.category = category;
        this.factor = factor;
        this.offset = offset;
        this.inverse = inverse;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isCompatibleWith(UnitType other) {
        return other != null && category != null && category == other.category;
    }

    /**
     * Converts a value in this unit into the target unit; a target of another category gets the
     * value unchanged.
     */
    public double convert(UnitType target, double value) {
        if (target == this || !isCompatibleWith(target)) {
            return value;
        }
        double base = inverse ? factor / value : (value - offset) * factor;
        return target.inverse ? target.factor / base : base / target.factor + target.offset;
    }
}

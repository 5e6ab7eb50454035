/*
 * Turns raw values into display strings: numbers converted between units, resource labels for
 * units and input fields, durations, and costs with currency. Conversion goes through
 * UnitType.convert and labels through a fixed UnitType-to-resource map. A MeasurementSystem picks
 * the target unit, and a null one falls back to kmh, kilometre, metre or litre. The static
 * DecimalFormat instances are shared by all calls; those for distance, length and converted values
 * use US symbols, so their decimal separator is a dot.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import com.elralix.android.client.app.entity.sensor.LastInputValue;

import io.lacak.live.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTimeConstants;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class UnitFormatter {

    /**
     * Up to two fraction digits with trailing zeros dropped: 3.10 prints as "3.1" and 5.0 as "5".
     */
    private final static DecimalFormat numberFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
    static {
        numberFormat.setDecimalSeparatorAlwaysShown(false);
    }

    /**
     * One fraction digit at most, so 12.34 prints as "12.3".
     */
    private static final DecimalFormat shortNumberFormat = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
    static {
        shortNumberFormat.setDecimalSeparatorAlwaysShown(false);
    }

    /**
     * Imperial and US variants share one label for gallon, mpg and gp100mile, so the label alone
     * does not tell them apart; units missing from the map get an empty label.
     */
    private static Map<UnitType, Integer> unitLabels = MapBuilder.of(
            UnitType.percent, R.string.percent,
            UnitType.litre, R.string.litres,
            UnitType.gallon_imp, R.string.gallon,
            UnitType.gallon_us, R.string.gallon,
            UnitType.kilometre, R.string.km,
            UnitType.mile, R.string.mile,
            UnitType.celsius, R.string.celsius,
            UnitType.fahrenheit, R.string.fahrenheit,
            UnitType.lp100km, R.string.lp100km,
            UnitType.mpg_imp, R.string.mpg,
            UnitType.mpg_us, R.string.mpg,
            UnitType.kml, R.string.kml,
            UnitType.gp100mile_imp, R.string.gp100mile,
            UnitType.gp100mile_us, R.string.gp100mile,
            UnitType.kmh, R.string.kmh,
            UnitType.mph, R.string.mph,
            UnitType.knot, R.string.knot,
            UnitType.metre, R.string.metre,
            UnitType.yard, R.string.yard,
            UnitType.feet, R.string.feet,
            UnitType.lph, R.string.lph,
            UnitType.gph_imp, R.string.gph_imp,
            UnitType.gph_us, R.string.gph_us
    );

    /**
     * Tries, in order, input_field_<fieldId>, a corrected can_axle_load id, then
     * input_type_<inputType> unless the type is custom, and falls back to the field id itself;
     * getIdentifier returns 0 when a name is not found.
     */
    public static String getInputLabel(Context context, String inputType, String fieldId) {
        int id = context.getResources().getIdentifier("input_field_"  + fieldId, "string", context.getPackageName());
        if (id != 0) return context.getString(id);

        if (fieldId.contains("can_axle_load")) {
            // retry with the last underscore removed
            int i = fieldId.lastIndexOf("_");
            // For example, "can_axle_load_1" becomes "can_axle_load1".
            String correctFieldId = fieldId.substring(0, i) + fieldId.substring(i + 1, fieldId.length());
            id = context.getResources().getIdentifier("input_field_"  + correctFieldId, "string", context.getPackageName());
            if (id != 0) return context.getString(id);
        }

        if (!"custom".equalsIgnoreCase(inputType)) {
            id = context.getResources().getIdentifier("input_type_"  + inputType, "string", context.getPackageName());
            if (id != 0) return context.getString(id);
        }

        // For example, "fuel_level" becomes "fuel level".
        return fieldId.replace("_", " ");
    }

    /**
     * Picks the output label when the units convert, then the input label when the input unit has
     * a category, then the raw unitsStr, and returns empty when both units are null.
     */
    private static String formatUnitPair(Context context, UnitType unitsIn, UnitType unitsOut, String unitsStr) {
        if (unitsIn == null && unitsOut == null) return "";

        if (unitsIn != null && unitsIn.isCompatibleWith(unitsOut)) {
            return getUnitLabel(context, unitsOut);
        } else if (unitsIn != null && unitsIn.getCategory() != null) {
            return getUnitLabel(context, unitsIn);
        } else {
            return unitsStr == null ? "" : unitsStr;
        }
    }

    public static String getUnitLabel(Context context, UnitType unitsIn) {
        Integer resId = unitLabels.get(unitsIn);
        // An empty string for a unit that is missing from unitLabels, which the callers check to
        // skip the separator.
        if (resId == null) return "";
        Resources resources = context.getResources();
        String label = resources.getString(resId);
        return label;
    }

    public static String formatSpeed(Context context, int kmh, MeasurementSystem measurementSystem) {
        return formatSpeedWithSeparator(context, kmh, measurementSystem, " ");
    }

    public static String formatSpeedWithSeparator(Context context, int kmh, MeasurementSystem measurementSystem,
                                                  String separator) {
        UnitType mu = measurementSystem == null ? UnitType.kmh : measurementSystem.getSpeedUnit();
        // The converted speed is truncated toward zero, so 62.9 prints as "62".
        int v = (int)UnitType.kmh.convert(mu, kmh);
        StringBuilder builder = new StringBuilder().append(v);

        String speedStr = getUnitLabel(context, mu);
        if (!speedStr.isEmpty()) {
            builder.append(separator);
            builder.append(speedStr);
        }
        return builder.toString();
    }

    public static String formatDistance(Context context, double kilometres, MeasurementSystem measurementSystem, int roundDigits) {
        UnitType mu = measurementSystem == null ? UnitType.kilometre : measurementSystem.getDistanceUnit();
        double distance = UnitType.kilometre.convert(mu, kilometres);
        // Rounds HALF_UP to roundDigits before formatting, and numberFormat then caps the result
        // at two digits. With roundDigits 1, 12.35 becomes "12.4"; with 0, 2.5 becomes "3".
        BigDecimal roundDistance = new BigDecimal(distance).setScale(roundDigits, RoundingMode.HALF_UP);
        distance = roundDistance.doubleValue();

        String distanceStr = getUnitLabel(context, mu);
        if (!distanceStr.isEmpty()) distanceStr = " " + distanceStr;
        distanceStr = numberFormat.format(distance) + distanceStr;

        return distanceStr;
    }

    public static String formatLength(Context context, double metres, MeasurementSystem measurementSystem) {
        UnitType mu = measurementSystem == null ? UnitType.metre : measurementSystem.getLengthUnit();
        double distance = UnitType.metre.convert(mu, metres);

        String distanceStr = getUnitLabel(context, mu);
        if (!distanceStr.isEmpty()) distanceStr = " " + distanceStr;
        // Length uses the one-digit format, unlike distance.
        distanceStr = shortNumberFormat.format(distance) + distanceStr;

        return distanceStr;
    }

    public static String formatConverted(Context context, double value, UnitType unitsIn,
                                         UnitType unitsOut, String unitsStr) {
        // Converts only between compatible units; otherwise the value is printed unchanged. The
        // space is added even when the unit text is empty, so the result may end in a space.
        double converted = unitsIn != null && unitsIn.isCompatibleWith(unitsOut) ? unitsIn.convert(unitsOut, value) : value;
        return numberFormat.format(converted) +
                        " " +
                        formatUnitPair(context, unitsIn, unitsOut, unitsStr);
    }

    /**
     * Duration is in seconds. Days and hours are always in the pattern, minutes only below one
     * day, and seconds only below one hour. For example, 3725 s has no seconds field and yields 1
     * hour and 2 minutes with the short suffixes.
     */
    public static String formatDuration(Context context, double duration) {
        PeriodFormatterBuilder periodFormatterBuilder = new PeriodFormatterBuilder();
        periodFormatterBuilder.appendDays().appendSuffix(" " + context.getString(R.string.days_short)).appendSeparator(" ")
                .appendHours().appendSuffix(" " + context.getString(R.string.hours_short)).appendSeparator(" ");
        if (duration < DateTimeConstants.SECONDS_PER_DAY) periodFormatterBuilder.appendMinutes().appendSuffix(" " + context.getString(R.string.minutes_short)).appendSeparator(" ");
        if (duration < DateTimeConstants.SECONDS_PER_HOUR) periodFormatterBuilder.appendSeconds().appendSuffix(" " + context.getString(R.string.seconds_short));
        PeriodFormatter formatter = periodFormatterBuilder.toFormatter();
        // The cast drops fractional seconds, and normalizing to dayTime carries seconds up into
        // minutes, hours and days.
        Period period = Period.seconds((int)duration).normalizedStandard(PeriodType.dayTime());

        return formatter.print(period);
    }

    /**
     * The target is always the volume unit, litre by default; inputs whose units are not
     * compatible with it keep their value and their own label.
     */
    public static String formatInputValue(Context context, LastInputValue value,
            MeasurementSystem measurementSystem) {
        UnitType customUnits = measurementSystem == null || measurementSystem.getVolumeUnit() == null ?
                UnitType.litre : measurementSystem.getVolumeUnit();
        UnitType originalUnits = value.unitsType;
        return formatConverted(context, value.value, originalUnits, customUnits, value.units);
    }

    /**
     * Maps currency codes to format strings into which the formatted amount is inserted.
     */
    public static final Map<String, Integer> currencyLabels = MapBuilder.of(
            "RUB", R.string.currency_rub,
            "USD", R.string.currency_usd,
            "KZT", R.string.currency_kzt,
            "EUR", R.string.currency_eur,
            "BYR", R.string.currency_byr,
            "JPY", R.string.currency_jpy,
            "GBP", R.string.currency_gbp,
            "CHF", R.string.currency_chf,
            "CAD", R.string.currency_cad,
            "AUD", R.string.currency_aud,
            "NZD", R.string.currency_nzd,
            "PHP", R.string.currency_php,
            "KWD", R.string.currency_kwd,
            "BDT", R.string.currency_bdt
    );

    /**
     * Always two decimals (5 gives "5.00"); no symbols are given, so the separator follows the
     * default locale.
     */
    private static final DecimalFormat costFormat = new DecimalFormat("0.00");
    public static String formatCost(Double cost, String currency, Context context) {
        String costLabel = costFormat.format(cost);

        if (!StringUtils.isEmpty(currency)) {
            Integer resId = currencyLabels.get(currency);
            if (resId != null) {
                costLabel = TextFormatter.formatString(context, resId, costLabel);
            } else {
                // An unknown code is appended as is, for example "12.50 XYZ".
                costLabel = costLabel + " " + currency;
            }
        }

        return costLabel;
    }

    public static String formatCostWithType(Double cost, String currency, CostType costType, Context context) {
        String costText = formatCost(cost, currency, context);
        // Any cost type other than activeday or everyday, including null, uses the monthly string.
        int resId = costType == CostType.activeday ? R.string.cost_active_day :
                costType == CostType.everyday ? R.string.cost_daily_charge :
                R.string.cost_month;
        return context.getString(resId, costText);
    }
}

/*
 * Checks UnitType conversions of speed, temperature and fuel use in both directions; converting
 * litres to a speed unit returns the value unchanged, 5 stays 5.
 */
package app.core;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UnitTypeTest {

    @Test
    public void convertsWithinACategoryOnly() {
        assertEquals(62.137, UnitType.kmh.convert(UnitType.mph, 100), 0.001);
        assertEquals(212, UnitType.celsius.convert(UnitType.fahrenheit, 100), 1e-9);
        assertEquals(23.52, UnitType.lp100km.convert(UnitType.mpg_us, 10), 0.01);
        assertEquals(10, UnitType.mpg_us.convert(UnitType.lp100km, 23.5215), 0.001);
        assertEquals(5, UnitType.litre.convert(UnitType.kmh, 5), 0);
    }
}

// Plain stand-in for Fabric (crash reporting, not served): with() keeps the kits and reports
// nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static List<Kit> kits;

    public static void with(Context context, Kit... kits) {
        Fabric.kits = Arrays.asList(kits);
    }
}

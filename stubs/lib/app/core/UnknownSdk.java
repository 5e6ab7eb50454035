// Plain stand-in for a third-party SDK that the application initialises at start and whose name
// is not kept: it does nothing.
package app.core;

import android.content.Context;

public final class UnknownSdk {

    private UnknownSdk() {
    }

    public static void init(Context context) {
    }
}

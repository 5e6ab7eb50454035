// Plain stand-in for CrashlyticsCore (crash reporting, not served): holds its settings only.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private boolean disabled;

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            CrashlyticsCore core = new CrashlyticsCore();
            core.disabled = disabled;
            return core;
        }
    }
}

/*
 * Holds the three string resource ids that PermissionManager.showRationale puts into the dialog's
 * title, message and button.
 */
package app.core;

/**
 * What the permission rationale dialog says.
 */
public final class PermissionDialog {

    private PermissionDialog() {
    }

    public static final class Params {
        final int titleRes;
        final int contentRes;
        final int buttonRes;

        public Params(int titleRes, int contentRes, int buttonRes) {
            this.titleRes = titleRes;
            this.contentRes = contentRes;
            this.buttonRes = buttonRes;
        }
    }
}

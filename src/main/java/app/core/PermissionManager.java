/*
 * One shared manager holds the attached activity and the single request waiting for the system's
 * answer. requestPermissions reports at once when everything is granted, offers a Request for
 * explanation when the system wants one, and otherwise asks. Request.proceed marks itself pending
 * and asks; the activity has to pass its permission answer to onRequestPermissionsResult, which
 * reports and clears it. Grants are always read fresh from the system.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the screen in front for runtime permissions. A callback first hears onRationale when the
 * user has turned a permission down before; once it proceeds, the system asks, and onResult
 * tells what was granted.
 */
public final class PermissionManager {

    /**
     * Only answers carrying this code are taken as replies to this manager's request.
     */
    private static final int REQUEST_CODE = 4711;
    private static final PermissionManager instance = new PermissionManager();

    /**
     * The screen that requests run against; while it is null, requestPermissions returns without
     * calling the callback.
     */
    private Activity activity;
    /**
     * Holds at most one request, so a later proceed replaces it and only the latest one gets
     * onResult.
     */
    private Request pending;

    public interface Callback {
        void onRationale(Request request, String... permissions);

        void onResult(Result result);
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears only for the same activity, so a new screen attached before the old one detaches
     * stays attached.
     */
    void detach(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void requestPermissions(Callback callback, String... permissions) {
        if (activity == null) {
            return;
        }
        Request request = new Request(activity, callback, permissions);
        List<String> rationale = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale.add(permission);
            }
        }
        // An empty permission list also counts as all granted, because 0 granted equals 0
        // requested.
        if (request.allGranted()) {
            callback.onResult(request.result());
        } else if (!rationale.isEmpty()) {
            callback.onRationale(request, rationale.toArray(new String[0]));
        } else {
            request.proceed();
        }
    }

    /**
     * Explains why the permissions are needed; the dialog's button goes on with the request.
     */
    public void showRationale(PermissionDialog.Params params, final Request request) {
        new AlertDialog.Builder(request.activity)
                .setTitle(params.titleRes)
                .setMessage(params.contentRes)
                .setCancelable(false)
                .setPositiveButton(params.buttonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Answers with another code, with nothing pending or from a different activity are ignored
        // and leave pending unchanged.
        if (requestCode != REQUEST_CODE || pending == null || pending.activity != activity) {
            return;
        }
        Request request = pending;
        // Cleared before the callback runs, so an onResult that starts a new request keeps it
        // pending.
        pending = null;
        // The grant array passed in is not used; result() asks the system again.
        request.callback.onResult(request.result());
    }

    public final class Request {
        private final Activity activity;
        private final Callback callback;
        private final String[] permissions;

        private Request(Activity activity, Callback callback, String[] permissions) {
            this.activity = activity;
            this.callback = callback;
            this.permissions = permissions;
        }

        public void proceed() {
            pending = this;
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }

        private boolean allGranted() {
            return result().isGranted();
        }

        /**
         * Example: asking for camera and location with only camera granted and location in need of
         * explanation gives requested 2, granted {camera} and rationale {location}, so isGranted()
         * is false.
         */
        private Result result() {
            Set<String> granted = new HashSet<>();
            Set<String> rationale = new HashSet<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationale.add(permission);
                }
            }
            return new Result(permissions.length, granted, rationale);
        }
    }

    public static final class Result {
        private final int requested;
        private final Set<String> granted;
        private final Set<String> rationale;

        private Result(int requested, Set<String> granted, Set<String> rationale) {
            this.requested = requested;
            this.granted = granted;
            this.rationale = rationale;
        }

        /**
         * True when every permission asked for is granted.
         */
        public boolean isGranted() {
            return granted.size() == requested;
        }

        public boolean isGranted(String permission) {
            return granted.contains(permission);
        }

        /**
         * False for granted permissions, and for denied ones the system no longer wants explained.
         */
        public boolean shouldShowRationale(String permission) {
            return rationale.contains(permission);
        }
    }
}

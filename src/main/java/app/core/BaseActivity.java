package app.core;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompat base of the app's screens. While a screen is in front, PermissionManager asks
 * for permissions through it and gets the answers back from it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        PermissionManager.getInstance().attach(this);
    }

    @Override
    protected void onPause() {
        PermissionManager.getInstance().detach(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Screens with their own toolbar set it up here.
     */
    protected void setupToolbar() {
    }
}

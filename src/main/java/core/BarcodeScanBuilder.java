package core;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.Collection;

/**
 * Sets up and starts a barcode scan; the result comes back to the activity's onActivityResult,
 * where BarcodeResultParser reads it.
 */
public class BarcodeScanBuilder extends IntentIntegrator {

    public BarcodeScanBuilder(Activity activity) {
        super(activity);
    }

    public BarcodeScanBuilder setFormats(Collection<String> formats) {
        setDesiredBarcodeFormats(formats);
        return this;
    }

    public BarcodeScanBuilder setActivity(Class<?> captureActivity) {
        setCaptureActivity(captureActivity);
        return this;
    }

    public void start() {
        initiateScan();
    }
}

package app.core;

import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Reads the result of a scan started by core.BarcodeScanBuilder.
 */
public final class BarcodeResultParser {

    private BarcodeResultParser() {
    }

    /**
     * Null when the activity result is not that of a scan.
     */
    public static BarcodeResult parseResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        return result != null ? new BarcodeResult(result.getContents()) : null;
    }
}

package com.elralix.android.client.app.register;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The camera screen that scans a tracker's IMEI barcode for the register screen.
 */
public class BarcodeScanActivity extends CaptureActivity {
}

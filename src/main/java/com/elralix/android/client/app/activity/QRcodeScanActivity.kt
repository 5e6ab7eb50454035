/*
 * Barcode capture screen that keeps the stock capture behaviour but hides the viewfinder overlay
 * and centres and pads the status text.
 */
package com.elralix.android.client.app.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.CompoundBarcodeView
import io.lacak.live.R

class QRcodeScanActivity : CaptureActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val compoundBarcode = findViewById<CompoundBarcodeView>(R.id.zxing_barcode_scanner)!!
        compoundBarcode.viewFinder.visibility = View.INVISIBLE
        // The status view is looked up as nullable and styled only when the layout contains it.
        val statusText = findViewById<TextView?>(R.id.zxing_status_view)
        if (statusText != null) {
            val padding = resources.getDimension(R.dimen.activity_vertical_margin).toInt()
            statusText.setPadding(padding, 0, padding, padding)
            statusText.gravity = Gravity.CENTER_HORIZONTAL
        }
    }
}

/*
 * Hosts the tracker registration screen. It binds a TrackerRegisterPresenter to the layout, passes
 * plugin reloads on to it, and keeps the selected tab when the activity is recreated. Activity
 * results go either to the IMEI field, when a barcode scan gives an IMEI, or to the contact picker
 * handling.
 */
package com.elralix.android.client.app.register;

import app.core.BarcodeResult;
import app.core.BarcodeResultParser;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.elralix.android.client.app.BaseActivity;

import io.lacak.live.R;

public class TrackerRegisterActivity extends BaseActivity {
    private TrackerRegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_register);

        presenter = new TrackerRegisterPresenter(getApiCaller(), TrackerRegisterActivity.this);
        ButterKnife.bind(presenter, TrackerRegisterActivity.this);
        presenter.watchFields();
    }

    @Override
    protected void reloadPlugins() {
        presenter.loadPlugins();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onRestoreInstanceState reads back.
        outState.putInt("selectedTrackerRegisterTab", presenter.getSelectedTab());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent.
        presenter.setSelectedTab(savedInstanceState.getInt("selectedTrackerRegisterTab"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The barcode parse runs first, so a result that carries an IMEI never reaches the contact
        // branch; request code 1487 is checked only when there is no IMEI.
        BarcodeResult barcodeResult = BarcodeResultParser.parseResult(requestCode, resultCode, data);

        if (barcodeResult!=null && barcodeResult.getImei() != null) {
           presenter.setHardwareImei(barcodeResult.getImei());
        } else if (requestCode == 1487 && resultCode == RESULT_OK && presenter != null) {
            // 1487 is the contact picker request code
            presenter.handlePickedContact(data);
        }

    }

}

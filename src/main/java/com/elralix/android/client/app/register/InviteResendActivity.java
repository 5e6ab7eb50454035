/*
 * Hosts the invite resend screen for one tracker. It builds an InviteResendPresenter with the
 * tracker id from the Intent and binds it to the layout. It also passes plugin reloads and contact
 * picker results on to the presenter.
 */
package com.elralix.android.client.app.register;

import app.core.MapBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.elralix.android.client.app.BaseActivity;

import io.lacak.live.R;

public class InviteResendActivity extends BaseActivity {
    private InviteResendPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, and the presenter sends that value as it is.
        int trackerId = getIntent().getIntExtra("trackerId", -1);
        setContentView(R.layout.activity_invite_resend);

        presenter = new InviteResendPresenter(getApiCaller(), InviteResendActivity.this, trackerId);
        // Binding must come before watchFields, because watchFields uses the bound fields.
        ButterKnife.bind(presenter, InviteResendActivity.this);
        presenter.watchFields();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (MapBuilder.isTablet(this)) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            // On tablets the window keeps its width and is made 400 dp tall.
            getWindow().setLayout(params.width, (int) MapBuilder.dpToPx(400.0F, this));
        }
    }

    @Override
    protected void reloadPlugins() {
        presenter.loadPlugins();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1487 is the contact picker request code
        if (requestCode == 1487 && resultCode == RESULT_OK && presenter != null) {
            // Reached only for the contact picker code with RESULT_OK, and only once the presenter
            // exists.
            presenter.handlePickedContact(data);
        }
    }
}

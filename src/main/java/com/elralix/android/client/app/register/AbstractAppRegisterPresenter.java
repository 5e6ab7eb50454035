/*
 * Shared logic for screens that register a tracker by phone or email. A subclass is bound to its
 * views first, and then watchFields and loadPlugins run. The plugin list from the server decides
 * which register plugin id and mode later requests use. A counter keeps the loading spinner
 * visible while any request is in flight. A picked contact can fill the fields, and collectInput
 * validates them and marks errors on the fields.
 */
package com.elralix.android.client.app.register;

import app.core.CollectionUtils;
import app.core.ContactReader;
import app.core.PermissionManager;
import app.core.Predicate;
import app.core.StringUtils;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.ClientApplication;
import com.elralix.android.client.app.api.ActivityApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.plugin.PluginListRequest;
import com.elralix.android.client.app.api.plugin.PluginListResponse;
import com.elralix.android.client.app.entity.PluginData;

import io.lacak.live.R;

import java.util.Collections;
import java.util.List;

public abstract class AbstractAppRegisterPresenter {
    /**
     * This field and the three below are set by the ViewBinding, and they are null before binding
     * and after unbind.
     */
    @BindView(R.id.pluginsLoadingSpinner) protected View progressBar;

    @BindView(R.id.trackerRegisterAppPhone) EditText trackerRegisterAppPhone;

    @BindView(R.id.trackerRegisterAppEmail) EditText trackerRegisterAppEmail;

    @BindView(R.id.trackerRegisterAppButton) Button trackerRegisterAppButton;

    protected final ApiCaller apiCaller;

    /**
     * Count of requests in flight; the spinner stays visible while it is above zero.
     */
    private int loadingCount = 0;

    protected final AuthenticatedActivity activity;

    /**
     * Id of the matched register plugin; it stays null when no plugin matches.
     */
    protected Integer pluginId;

    /**
     * Null means the list is not loaded yet, and loadPlugins uses that to skip a second request; a
     * null list from the server becomes an empty list.
     */
    protected List<PluginData> plugins;

    /**
     * Null until applyPlugin runs. Then it is true only for the gdemoi module, or it follows the
     * demo flag when no plugin matches.
     */
    protected Boolean useGdemoi;

    public AbstractAppRegisterPresenter(ApiCaller apiCaller, AuthenticatedActivity activity) {
        this.apiCaller = apiCaller;
        this.activity = activity;

    }

    /**
     * Must run after binding, because it attaches listeners to the bound EditTexts.
     */
    public void watchFields() {
        clearErrorOnChange(trackerRegisterAppPhone);
        clearErrorOnChange(trackerRegisterAppEmail);
    }

    @OnClick(R.id.pickContactButton)
    public void pickContact() {
        PermissionManager.getInstance().requestPermissions(new PermissionManager.Callback() {
            @Override
            public void onResult(PermissionManager.Result state) {
                // When the permission is granted, the system contact picker opens; its result
                // comes back to the activity's onActivityResult with code 1487, which passes the
                // Intent to handlePickedContact.
                if (state.isGranted(Manifest.permission.READ_CONTACTS)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // 1487 is the contact picker request code
                    activity.startActivityForResult(intent, 1487);
                } else if (state.shouldShowRationale(Manifest.permission.READ_CONTACTS)) {
                    activity.showSnackbarWithSettings(R.string.contacts_permission_required);
                } else {
                    activity.showPermissionDeniedMessage();
                }
            }

            @Override
            public void onRationale(PermissionManager.Request request, String... permissions) {
                // After an earlier denial the request goes on, which asks for the permission again.
                request.proceed();
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    public final void handlePickedContact(Intent data) {
        // The last segment of the picked contact URI is the lookup key for ContactReader; a URI
        // with no segments gives null, and then nothing is filled.
        String contactQuery = data.getData().getLastPathSegment();
        if (contactQuery == null) {
            return;
        }
        fillFromContact(contactQuery);

    }

    /**
     * Only the first email and the first number are used, and a field keeps its text when the
     * contact has nothing of that kind.
     */
    protected void fillFromContact(String contactQuery) {
        List<String> emails = ContactReader.getEmailAddresses(contactQuery, activity);
        List<String> numbers = ContactReader.getPhoneNumbers(contactQuery, activity);

        if (!emails.isEmpty()) {
            trackerRegisterAppEmail.setText(emails.get(0));
        }

        if (!numbers.isEmpty()) {
            trackerRegisterAppPhone.setText(numbers.get(0));
        }
    }

    public final void loadPlugins() {
        onLoadStart();
        // Once the list is loaded, no request is sent and the counter is not raised, so a reload
        // only runs onLoadStart.
        if (plugins != null) {
            return;
        }
        apiCaller.executeRequest(new PluginListRequest(), new ActivityApiCallback(activity) {
            @Override
            protected void onSuccess(Object result) {
                applyPluginList((PluginListResponse) result);
            }

            // The list must be stored before applyPlugin runs, because findPlugin filters this
            // field.
            protected void applyPluginList(PluginListResponse response) {
                plugins = response.list;
                if (plugins == null) {
                    plugins = Collections.emptyList();
                }
                applyPlugin();
            }

            @Override
            protected void onRequestFailure() {
                endLoading();
            }
        });
        // The callback's endLoading, reached through applyPlugin or a failure, balances this
        // increment.
        beginLoading();
    }

    public void applyPlugin() {
        // Both module ids are accepted, and findPlugin returns the first match in the server's
        // list order, not in the order given here.
        PluginData registerPlugin = findPlugin("tracker_register", "com.elralix.plugin.tracker.register.mobile.gdemoi",
                "com.elralix.plugin.tracker.register.mobile.generic");
        useGdemoi = false;
        if (registerPlugin != null) {
            // Only the module field decides gdemoi, so a plugin matched through its uiModule alone
            // leaves useGdemoi false.
            if ("com.elralix.plugin.tracker.register.mobile.gdemoi".equalsIgnoreCase(registerPlugin.module)) {
                useGdemoi = true;
            }
            pluginId = registerPlugin.id;
        } else {
            // Plugin not found, disable the register button
            trackerRegisterAppButton.setEnabled(false);
            trackerRegisterAppButton.setAlpha(0.5f);
            // Without a plugin, the mode falls back to the app-wide demo flag, and pluginId keeps
            // whatever value it had before.
            useGdemoi = ClientApplication.isDemoMode();
        }
        // Closes the load that loadPlugins counted.
        endLoading();
    }

    protected void onLoadStart() {

    }

    protected final void hideProgress() {
        // Resetting the count to zero stops it from going negative when endLoading runs more times
        // than beginLoading.
        loadingCount = 0;
        progressBar.setVisibility(View.GONE);
    }

    protected final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected final void endLoading() {
        // Example: two requests raise the count to 2. The first finish drops it to 1 and the
        // spinner stays; the second drops it to 0 and hides the spinner.
        loadingCount--;
        if (loadingCount <= 0) {
            hideProgress();
        }
    }

    protected final void beginLoading() {
        loadingCount++;
        showProgress();
    }

    protected final AppRegisterInfo collectInput() {
        boolean error = false;

        // Every non-digit is removed, so "(012) 345-6789" becomes "0123456789", which has ten
        // digits and passes. An empty result is allowed here and is checked further down.
        String phone = trackerRegisterAppPhone.getText().toString().replaceAll("[^0-9]+", "");

        boolean phoneValid = phone.isEmpty() || phone.matches("[0-9]{10,15}");

        if (!phoneValid) {
            trackerRegisterAppPhone.setError(activity.getString(R.string.tracker_register_application_field_phone_error));
            error = true;
        }


        String email = StringUtils.trim(trackerRegisterAppEmail.getText().toString());

        // The email is trimmed before it is matched against Android's EMAIL_ADDRESS pattern; an
        // empty email passes this check.
        boolean emailValid = email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches();

        if (!emailValid) {
            trackerRegisterAppEmail.setError(activity.getString(R.string.tracker_register_application_field_email_error));
            error = true;
        }

        if (!error) {
            // Both fields are valid, but at least one of them must be filled
            if (phone.isEmpty() && email.isEmpty()) {
                error = true;
                Toast.makeText(activity, R.string.tracker_register_application_no_phone_or_email_error, Toast.LENGTH_LONG).show();
            }
        }

        // The cleaned phone and the trimmed email are returned even when they are invalid, so
        // callers must check the invalid flag.
        return new AppRegisterInfo(email, phone, error);
    }

    protected final void clearErrorOnChange(EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error mark that collectInput set.
                editText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected final PluginData findPlugin(final String pluginType, final String... pluginModuleIds) {
        Predicate<PluginData> matcher = new Predicate<PluginData>() {
            @Override
            public boolean evaluate(PluginData checkedData) {
                // A plugin matches when its type equals pluginType and its module or uiModule
                // equals any of the given ids, all compared without regard to case.
                if (!pluginType.equalsIgnoreCase(checkedData.type)) {
                    return false;
                }
                for (String pluginModuleId : pluginModuleIds) {
                    if (pluginModuleId.equalsIgnoreCase(checkedData.module)
                            || pluginModuleId.equalsIgnoreCase(checkedData.uiModule)) {
                        return true;
                    }
                }
                return false;
            }
        };
        List<PluginData> filtered = CollectionUtils.filter(plugins, matcher);
        PluginData data = null;
        // Returns null when nothing matches.
        if (!filtered.isEmpty()) {
            data = filtered.get(0);
        }
        return data;
    }

    /**
     * For example, id 42 gives "tracker_register_42", the key reset in Throttle after
     * a successful resend.
     */
    public static String trackerRegisterTag(int id) {
        return "tracker_register_" + id;
    }

}

/*
 * Drives the registration screen, which offers two tabs: registering an app by name, email and
 * phone, or registering hardware by name and a 15-character IMEI that can be typed or scanned as a
 * CODE_128 barcode. Input is validated locally and errors are shown on the fields. Only valid
 * input becomes a request through the shared ApiCaller, and loading is shown until the callback's
 * onRequestFinish ends it. watchFields calls tabHost.setup, which must run before applyPlugin
 * builds the tabs in setupTabs. A successful registration marks the tracker's throttle tag and
 * opens TrackerRegisterSuccessActivity with a type that picks its message.
 */
package com.elralix.android.client.app.register;

import core.BarcodeScanBuilder;
import app.core.ContactReader;
import app.core.MapBuilder;
import app.core.PermissionManager;
import app.core.StringUtils;
import app.core.TextFormatter;
import shared.Throttle;

import android.Manifest;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ActivityApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.tracker.TrackerRegisterAppRequest;
import com.elralix.android.client.app.api.tracker.TrackerRegisterQuickRequest;
import com.elralix.android.client.app.api.tracker.TrackerRegisterQuickResponse;
import com.elralix.android.client.app.api.tracker.TrackerRegisterResponse;

import io.lacak.live.R;

import java.util.Collections;
import java.util.List;

public class TrackerRegisterPresenter extends AbstractAppRegisterPresenter {
	@BindView(R.id.trackerRegisterAppName)
	EditText trackerRegisterAppName;
	@BindView(R.id.trackerRegisterHardwareName)
	EditText trackerRegisterHardwareName;
	@BindView(R.id.trackerRegisterHardwareImei)
	EditText trackerRegisterHardwareImei;
	@BindView(R.id.registerTabs)
	protected TabHost tabHost;
	@BindView(R.id.tabContainer)
	protected View tabContainer;
	/**
	 * Last known tab index, kept while the TabHost has no tabs and reapplied by setupTabs.
	 */
	private int selectedTab = 0;

	@BindView(R.id.trackerRegisterAppDescription)
	TextView appDescription;
	@BindView(R.id.trackerRegisterWebButton)
	View trackerRegisterWebButton;
	private static final List<String> barcodeFormats = Collections.singletonList("CODE_128");

	public TrackerRegisterPresenter(ApiCaller apiCaller, AuthenticatedActivity activity) {
		super(apiCaller, activity);
	}

	@Override
	public void watchFields() {
		super.watchFields();

		// A TabHost used outside a TabActivity needs setup before any addTab call, so this must
		// precede setupTabs.
		tabHost.setup();

		clearErrorOnChange(trackerRegisterAppName);
		clearErrorOnChange(trackerRegisterHardwareName);
		clearErrorOnChange(trackerRegisterHardwareImei);

		trackerRegisterAppEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event comes from IME action buttons; a hardware Enter sends both a down
				// and an up event, and acting only on ACTION_DOWN keeps it to one submission.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					// Submits only while the register button is enabled; otherwise false is
					// returned and the key gets default handling.
					if (trackerRegisterAppButton.isEnabled()) {
						registerApp();
						return true;
					}
				}
				return false;
			}
		});
		trackerRegisterHardwareImei.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					// Unlike the email field, this submits regardless of button state and leaves
					// the decision to registerHardware's validation.
					registerHardware();
					return true;
				}
				return false;
			}
		});
	}

	public int getSelectedTab() {
		// getCurrentTab is -1 when no tabs exist yet, as before setupTabs; the cached value is
		// then returned, so a restored 1 still reports 1.
		int currentTab = tabHost.getCurrentTab();
		if (currentTab >= 0) {
			selectedTab = currentTab;
		}
		return selectedTab;
	}

	public void setSelectedTab(int selectedTab) {
		// Stored first so that a later setupTabs also selects it if the tabs are not built yet.
		this.selectedTab = selectedTab;
		tabHost.setCurrentTab(selectedTab);
	}

	@OnClick(R.id.photoButton)
	public void photoImei() {
		PermissionManager.getInstance().requestPermissions(new PermissionManager.Callback() {
			@Override
			public void onRationale(PermissionManager.Request request, String... permissions) {
				// The rationale step is skipped by proceeding straight to the system prompt.
				request.proceed();
			}

			@Override
			public void onResult(PermissionManager.Result result) {
				if (result.isGranted(Manifest.permission.CAMERA)) {
					startBarcodeScan();
				} else if (result.shouldShowRationale(Manifest.permission.CAMERA)) {
					activity.showSnackbarWithSettings(R.string.camera_permission_required);
				} else {
					activity.showPermissionDeniedMessage();
				}
			}
		}, Manifest.permission.CAMERA);
	}

	private void startBarcodeScan() {
		BarcodeScanBuilder integrator = new BarcodeScanBuilder(activity);
		integrator.setFormats(barcodeFormats);
		integrator.setActivity(BarcodeScanActivity.class);
		// BarcodeScanActivity is used as the scanner screen, with the beep turned off.
		integrator.setBeepEnabled(false);
		integrator.setPrompt(activity.getString(R.string.tracker_register_hardware_field_imei_scan));
		integrator.start();
	}

	public void setHardwareImei(String imei) {
		// The view is null once bindings are cleared, so a scan result that arrives after unbind
		// is dropped.
		if (trackerRegisterHardwareImei == null) return;
		// Scanned text goes through the same normalization as typed text.
		trackerRegisterHardwareImei.setText(normalizeImei(imei));
	}

	@Override
	protected void fillFromContact(String contactQuery) {
		super.fillFromContact(contactQuery);
		String name = ContactReader.getContactName(contactQuery, activity);
		// A blank contact name leaves whatever the user typed.
		if (!StringUtils.isBlank(name)) {
			trackerRegisterAppName.setText(name);
		}
	}

	@OnClick(R.id.trackerRegisterAppButton)
	public void registerApp() {
		String appName = StringUtils.trim(trackerRegisterAppName.getText().toString());

		boolean invalidInput = false;
		// After trimming, the name must be 1 to 60 characters with no angle brackets, so a name of
		// only spaces fails as empty.
		if (!appName.matches("[^<>]{1,60}")) {
			invalidInput = true;
			trackerRegisterAppName.setError(activity.getString(R.string.tracker_register_application_field_name_error));
		}

		// Collected even when the name is invalid, so email and phone errors appear in the same
		// pass.
		AppRegisterInfo input = collectInput();

		invalidInput |= input.invalid;

		if (invalidInput) return;

		// Arguments go in the order plugin id, app type string, name, phone, email; phone and
		// email are normalized only here, after validation.
		TrackerRegisterAppRequest request = new TrackerRegisterAppRequest(pluginId,
				useGdemoi ? "mobile_unknown" : "mobile_unknown_lacak",
				appName, StringUtils.normalize(input.phone), StringUtils.normalize(input.email)
		);

		apiCaller.executeRequest(request, new AppRegisterCallback());

		// Loading starts after the request is queued; the callback's onRequestFinish calls
		// endLoading.
		beginLoading();
	}

	@OnClick(R.id.trackerRegisterHardwareButton)
	public void registerHardware() {
		boolean invalidInput = false;

		String hardwareName = StringUtils.trim(trackerRegisterHardwareName.getText().toString());
		// Name and IMEI are checked independently, so both errors can show at once.
		if (!hardwareName.matches("[^<>]{1,60}")) {
			invalidInput = true;
			trackerRegisterHardwareName.setError(activity.getString(R.string.tracker_register_application_field_name_error));
		}

		String hardwareImei = normalizeImei(trackerRegisterHardwareImei.getText().toString());
		// After normalization exactly 15 hex characters must remain: "35 6938 0357 1234 5" becomes
		// "356938035712345" and passes, while 14 digits fail.
		if (!hardwareImei.matches("[0-9a-f]{15}")) {
			invalidInput = true;
			trackerRegisterHardwareImei.setError(activity.getString(R.string.tracker_register_hardware_field_imei_error));
		}

		if (invalidInput) return;

		TrackerRegisterQuickRequest request = new TrackerRegisterQuickRequest(hardwareName, hardwareImei);
		apiCaller.executeRequest(request, new HardwareRegisterCallback());

		beginLoading();
	}

	protected static String normalizeImei(String imei) {
		// Drops every non-hex character and lowercases the rest, so "AB-12" becomes "ab12".
		return imei.replaceAll("[^0-9a-fA-F]+", "").toLowerCase();
	}

	@OnClick(R.id.trackerRegisterWebButton)
	public void registerWeb() {
		// The web flow replaces this screen, and finishing the activity takes the native form off
		// the back stack.
		Intent intent = new Intent(activity, TrackerRegisterWebActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onLoadStart() {
		// Attaches a fresh AppRegisterCallback to an app registration request still pending in the
		// ApiCaller, so its result reaches this screen; hardware requests get no such
		// reattachment.
		apiCaller.addListenerIfPending(TrackerRegisterResponse.class, new AppRegisterCallback());
	}

	private class AppRegisterCallback extends ActivityApiCallback {
		public AppRegisterCallback() {
			super(activity);
		}

		@Override
		protected void onSuccess(Object response) {
			handleRegistered((TrackerRegisterResponse) response);
		}

		protected void handleRegistered(TrackerRegisterResponse response) {
			Throttle.mark(trackerRegisterTag(response.value.id));
			// The type picks which app name the success screen shows; start also finishes this
			// activity.
			TrackerRegisterSuccessActivity.start(ctx, useGdemoi ? "gdemoi" : "generic");
		}

		@Override
		protected void onRequestFinish() {
			endLoading();
		}

		@Override
		public void onRequestAggregated() {
			beginLoading();
		}
	}

	private class HardwareRegisterCallback extends ActivityApiCallback {
		public HardwareRegisterCallback() {
			super(activity);
		}

		@Override
		protected void onSuccess(Object response) {
			handleRegistered((TrackerRegisterQuickResponse) response);
		}

		@Override
		protected boolean handleError(ApiError error) {
			// Error code 201 gets a bundle-not-found toast and counts as handled; any other code
			// returns false.
			if (201 == error.code.intValue()) {
				showToast(R.string.error_bundle_not_found);
				return true;
			}
			return false;
		}

		protected void handleRegistered(TrackerRegisterQuickResponse response) {
			Throttle.mark(trackerRegisterTag(response.value.id));
			// Hardware success always uses type "hardware", which selects the hardware text and
			// image.
			TrackerRegisterSuccessActivity.start(ctx, "hardware");
		}

		@Override
		protected void onRequestFinish() {
			endLoading();
		}

		@Override
		public void onRequestAggregated() {
			beginLoading();
		}
	}

	@Override
	public void applyPlugin() {
		super.applyPlugin();

		// The description gets the app name and URL that match useGdemoi.
		MapBuilder.setFormattedText(appDescription,
				TextFormatter.formatString(activity, R.string.tracker_register_application_description,
						activity.getString(useGdemoi ? R.string.tracker_app_name_gdemoi : R.string.tracker_app_name_generic),
						activity.getString(useGdemoi ? R.string.tracker_app_url_gdemoi : R.string.tracker_app_url_generic)
				), true);

		// The native hardware form is used only when the fast-registration plugin is found;
		// otherwise the second tab shows the web registration content.
		setupTabs(findPlugin("tracker_register_feature", "Registration.appPlugins.FastRegistraionDecorator") != null);
	}

	protected void setupTabs(boolean hardwareNativeTab) {
		// Tablets get 96 dp in any orientation because that test comes first; other devices get 72
		// dp in landscape and 78 dp in portrait.
		float h = MapBuilder.isTablet(activity) ? 96 : MapBuilder.isLandscape(activity) ? 72 : 78;
		int tabHeight = (int) MapBuilder.dpToPx(h, activity);

		TabHost.TabSpec appSpec = tabHost.newTabSpec("appRegisterTab");
		appSpec.setIndicator(null, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_register_app, null));
		appSpec.setContent(R.id.appRegisterTab);
		tabHost.addTab(appSpec);

		TabHost.TabSpec hardwareSpec = tabHost.newTabSpec("hardwareRegisterTab");
		hardwareSpec.setIndicator(null, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_register_hardware, null));
		hardwareSpec.setContent(hardwareNativeTab ? R.id.hardwareRegisterTab : R.id.hardwareWebRegisterTab);
		tabHost.addTab(hardwareSpec);

		// Must be called AFTER addTab method!
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = tabHeight;
		// Tab widget children are indexed in add order, so index 1 is the hardware tab.
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = tabHeight;

		// Reapplies the remembered selection now that both tabs exist.
		tabHost.setCurrentTab(selectedTab);

		// The container is made visible only after both tabs are built.
		tabContainer.setVisibility(View.VISIBLE);
	}
}

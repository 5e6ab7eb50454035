/*
 * Collects a free-text support message. On send, it gathers device details and a logcat dump on a
 * background thread and submits them with the message as a Feedback through the host activity's
 * API caller. The host must be an AuthenticatedActivity, since it supplies the API caller, the
 * auth hash and the context for the success toast. The send button stays disabled until the text
 * box holds non-blank text, either prefilled from the SUPPORT_CONTENT argument or typed.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.feedback.SendEmailRequest;
import com.elralix.android.client.app.api.feedback.SendEmailResponse;
import com.elralix.android.client.app.entity.Feedback;

import io.lacak.live.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

public class SupportDialog extends DialogFragment {


	/**
	 * Assigned after the dialog is built. The send handler returns early while it is still null.
	 */
	protected EditText supportText;
	protected AuthenticatedActivity hostActivity;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		hostActivity = (AuthenticatedActivity) getActivity();

		MaterialDialog dialog = new MaterialDialog.Builder(hostActivity)
				.title(R.string.support_button)
				.customView(R.layout.dialog_support, true)
				.positiveText(R.string.support_send_button)
				.negativeText(android.R.string.cancel)
				.backgroundColor(ContextCompat.getColor(hostActivity, R.color.grey_bg))
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (supportText == null) {
							return;
						}

						// The message is read here on the UI thread, before the worker starts, so
						// later edits cannot change what is sent.
						final String userMessage = supportText.getText().toString();

						// Reading logcat and sending the request run on a separate thread, so they
						// do not block the UI thread that calls this handler.
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								final String deviceInfo = buildDeviceInfo(hostActivity);
								final String logCat = readLogcat();
								final String packageDetails =
										"app=com.gpsportal.live; flavor=gpsportal; versionCode=66; version=2.7.4; buildType=release";
								Feedback feedback = new Feedback(userMessage, packageDetails, deviceInfo, logCat);
								hostActivity.getApiCaller().executeRequest(new SendEmailRequest(hostActivity.getApiCaller().getAuthHash(), feedback),
										new ApiCallback<SendEmailResponse>(hostActivity) {
											@Override
											protected void onSuccess(SendEmailResponse response) {
												Toast.makeText(ctx, R.string.support_sent, Toast.LENGTH_LONG).show();
											}
										});


							}
						});
						thread.start();
					}
				})
				.build();

		final View button = dialog.getActionButton(DialogAction.POSITIVE);

		TextView helpTextView = (TextView) dialog.getCustomView().findViewById(R.id.support_request_help);

		PrefsStore prefsStore = new PrefsStore(hostActivity);
		// The help text with the phone number is used only when both the stored dealer id and the
		// server URL equal these exact values. Any other setup gets the short description.
		if (prefsStore.getDealerId() == 5001 && prefsStore.getServerUrl().equals("https://api.gpsportal.example/")) {
			helpTextView.setText(TextFormatter.formatString(getActivity(), R.string.support_form_description,
					getString(R.string.support_phone_number)));
		} else {
			helpTextView.setText(getString(R.string.support_form_description_short));
		}

		supportText = (EditText) dialog.getCustomView().findViewById(R.id.support_request_text);
		// Disabled by default so an empty message cannot be sent. The prefill below and the text
		// watcher turn it back on.
		button.setEnabled(false);

		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("SUPPORT_CONTENT", ""))) {
			String text = getArguments().getString("SUPPORT_CONTENT");
			supportText.setText(text);
			button.setEnabled(true);
			assert text != null;
			supportText.setSelection(text.length());
		}

		supportText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text, such as "   ", trims to length 0 and keeps the button
				// disabled.
				button.setEnabled(s.toString().trim().length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		return dialog;
	}

	/**
	 * Builds multi-line text, with each entry starting on a new line. It covers Build fields, the
	 * host window's display size, keyboard and trackball configuration, external storage state,
	 * and then every JVM system property as "key = value".
	 */
	public static String buildDeviceInfo(Activity hostActivity) {
		String message = "";

		message += "\n OS Version: " + System.getProperty("os.version") + " (" + android.os.Build.VERSION.INCREMENTAL + ")";
		message += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
		message += "\n Device: " + android.os.Build.DEVICE;
		message += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
		message += "\n Manufacturer: " + android.os.Build.MANUFACTURER;
		message += "\n Other TAGS: " + android.os.Build.TAGS;
		message += "\n screenWidth: " +
				hostActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		message += "\n screenHeigth: " +
				hostActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight();

		message += "\n Keyboard available: " +
				(hostActivity.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
		message += "\n Trackball available: " +
				(hostActivity.getResources().getConfiguration().navigation == Configuration.NAVIGATION_TRACKBALL);

		message += "\n SD Card state: " + android.os.Environment.getExternalStorageState();

		final Properties properties = System.getProperties();
		String key = "";
		for (@SuppressWarnings("unchecked")
			 Enumeration<Object> e = (Enumeration<Object>) properties.keys(); e.hasMoreElements();) {
			// Property keys are cast to String, so a non-String key would throw
			// ClassCastException.
			key = (String) e.nextElement();
			message += "\n > " + key + " = " + properties.get(key);
		}

		return message;
	}

	public String readLogcat() {
		try {
			// "logcat -d" dumps the current log buffer and exits, so the read loop ends when its
			// output stream closes.
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			StringBuilder log=new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				log.append(line);
				log.append('\n');
			}
			String result = log.toString();
			// Keeps only the tail of the log. For example, a 300000-character log is cut from
			// index 74999, leaving 225001 characters.
			if (result.length() > 225000) {
				result = result.substring(result.length() - 225001, result.length());
			}
			return result;

		} catch (Exception e) {
			// Any failure to start or read logcat yields an empty string, so the feedback is still
			// built and sent without a log.
			return "";
		}
	}
}

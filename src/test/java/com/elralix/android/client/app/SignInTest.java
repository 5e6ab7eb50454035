/*
 * Drives the sign-in screen and the screens around it through the whole app, the way a user does.
 * Each test starts the app through the shared host, taps labels and types into fields. It then
 * checks the activity a step ends on, the latest toast, what PrefsStore holds and what
 * TrackingServer recorded or now answers. Preferences written before a launch, such as the UI
 * domain, decide which dealer config the launched sign-in screen shows.
 */
package com.elralix.android.client.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.PrefsStore;

import com.elralix.android.client.app.activity.QRcodeScanActivity;

import com.elralix.android.client.app.entity.tracker.Group;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.login.LoginActivity;
import com.elralix.android.client.app.login.LoginFragment;
import com.elralix.android.client.app.view.QrScanPresenter;
import com.elralix.android.client.app.view.TrackerGroupAdapter;
import com.google.zxing.client.android.Intents;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.lacak.live.R;
import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends WholeAppTest: host, signIn, signInDemo, storeDemoSession, type and mapOf are not
 * declared or statically imported here, so they are inherited.
 */
public class SignInTest extends WholeAppTest {

    @Test
    public void demoAccountLandsOnTheMainScreenWithItsTrackers() throws Exception {
        // signInDemo returns the main screen after the demo sign-in; the rest of the test reads
        // that screen's drawer adapter and its map.
        MapActivity main = signInDemo();

        TrackerGroupAdapter drawer = main.getTrackerListAdapter();
        // Flattens the drawer in display order: each group's title followed by the labels of its
        // children.
        List<String> listed = new ArrayList<>();
        for (int group = 0; group < drawer.getGroupCount(); group++) {
            listed.add(((Group) drawer.getGroup(group)).title);
            for (int child = 0; child < drawer.getChildrenCount(group); child++) {
                listed.add(((TrackerInfo) drawer.getChild(group, child)).label);
            }
        }
        // Builds the same flattened list from the app's own state, so the drawer must show exactly
        // the visible groups, in order, each with its trackers as grouped in state.
        List<String> expected = new ArrayList<>();
        for (Group group : main.state.getVisibleGroups()) {
            expected.add(group.title);
            for (TrackerInfo tracker : main.state.getTrackersByGroup().get(group.id)) {
                expected.add(tracker.label);
            }
        }
        assertEquals(expected, listed);
        // The demo data must include a group titled Vehicles, so an empty drawer that matches an
        // empty state cannot pass.
        assertTrue(listed.contains("Vehicles"));

        // Collects each tracker position that has a GPS fix marked valid; trackers with no gps or
        // an invalid location are expected to have no marker.
        Set<LatLng> located = new HashSet<>();
        for (SourceState tracker : main.state.getSourceStates().values()) {
            if (tracker.gps != null && tracker.gps.location.isValid()) {
                located.add(new LatLng(tracker.gps.location.lat, tracker.gps.location.lng));
            }
        }
        Set<LatLng> marked = new HashSet<>();
        for (Marker marker : mapOf(main).getMarkers()) {
            marked.add(marker.getPosition());
        }
        // Containment rather than equality: the map may carry other markers, but every valid
        // position must have one at the same coordinates.
        assertTrue(marked.containsAll(located));
        // More than one located tracker keeps the check from passing on a map with one marker or
        // none.
        assertTrue(located.size() > 1);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordStayOnTheSignInScreenWithTheirMessages() throws Exception {
        // With both fields empty, the first message is about the username, and the sign-in screen
        // stays.
        Activity screen = signIn("", "");
        assertEquals(screen.getString(R.string.no_username_toast), ShadowToast.getTextOfLatestToast());
        // Once the username is filled, the next tap reports the missing password instead, so the
        // username is checked before the password.
        type(R.id.login_username_input, TrackingServer.DEMO_LOGIN);
        host.tap(screen.getString(R.string.login_button_label));
        assertEquals(screen.getString(R.string.no_password_toast), ShadowToast.getTextOfLatestToast());
        type(R.id.login_password_input, "wrong");

        // A wrong password still leaves the sign-in activity in front, with the
        // invalid-credentials toast raised from the server's rejection.
        assertTrue(host.tap(screen.getString(R.string.login_button_label)) instanceof LoginActivity);
        assertEquals(screen.getString(R.string.login_invalid_credentials_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSessionHashTypedAsTheLoginOpensTheMainScreenWithoutSigningIn() throws Exception {
        // Gets a valid session hash straight from the server with the demo credentials, outside
        // the app.
        String hash = host.engine.server.call("user/auth", "login", TrackingServer.DEMO_LOGIN,
                "password", TrackingServer.DEMO_PASSWORD).get("hash").asText();

        // The hash goes into the username field with an empty password, and the main screen must
        // open.
        assertTrue(signIn(hash, "") instanceof MapActivity);
        // No recorded user/auth call means the app did not send the hash to the server as a
        // username.
        assertEquals(0, host.engine.server.calls("user/auth"));
    }

    @Test
    public void demoButtonSignsInToTheLocalesDemoAccountWithoutADealer() throws Exception {
        // The demo button alone, with nothing typed, must lead to the main screen.
        Activity screen = host.launch();

        assertTrue(host.tap(screen.getString(R.string.demo_button_label)) instanceof MapActivity);
    }

    @Test
    public void dealerUiConfigShowsSignUpAndHidesTheRegistrationInfoAndAnUnknownDomainFallsBack() throws Exception {
        // The UI domain is stored before launch so that the launched sign-in screen uses the
        // dealer's config.
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.setUiDomain(TrackingServer.DEALER_DOMAIN);
        Activity screen = host.launch();
        // A cold start's first answer may come after the host stops following.
        host.follow();
        // With the dealer's config, sign-up is shown, the registration info is hidden and the demo
        // button still shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.signup_button).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.registrationInfo).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.demo_button).getVisibility());

        // With an unknown domain, the next launch shows the default layout and the stored dealer
        // id falls back to 0.
        prefs.setUiDomain("unknown.example.com");
        screen = host.launch();
        assertEquals(View.GONE, screen.findViewById(R.id.signup_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.registrationInfo).getVisibility());
        assertEquals(0, prefs.getDealerId());
    }

    @Test
    public void scannedSetupPageAppliesTheDealerAndServer() throws Exception {
        Activity screen = host.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The form fragment is found by its tag so that its QrScanPresenter can be inspected.
        LoginFragment form = (LoginFragment) ((LoginActivity) screen).getSupportFragmentManager().findFragmentByTag("login");
        // The presenter's private webView field is read by reflection; the null checks below show
        // it holds a WebView only while a setup page is in use.
        Field pageField = QrScanPresenter.class.getDeclaredField("webView");
        pageField.setAccessible(true);
        // A code of another site that only names the setup path in its query is no setup page.
        scan(screen, "https://shop.example/search?q=get-monitor");
        assertEquals(screen.getString(R.string.error_failed_to_read_qr), ShadowToast.getTextOfLatestToast());
        assertNull(pageField.get(form.getQrScanPresenter()));

        // The camera reads the QR code of the dealer's setup page.
        String setupPage = "https://" + TrackingServer.DEALER_DOMAIN + "/get-monitor/";
        // After the scanner closes, the sign-in activity stays in front and the setup page loads
        // in the presenter's WebView.
        LoginActivity login = (LoginActivity) scan(screen, setupPage);
        WebView page = (WebView) pageField.get(form.getQrScanPresenter());
        assertEquals(setupPage, shadowOf(page).getLastLoadedUrl());

        // The page loads and its script hands the app the settings.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        // The page's script reaches the app through the JavaScript interface registered under this
        // name; its setup(String) method takes the settings as JSON.
        Object bridge = shadowOf(page).getJavascriptInterface("androidSetupMonitorCallback");
        Method setup = bridge.getClass().getDeclaredMethod("setup", String.class);
        setup.setAccessible(true);
        // The JSON carries the dealer id, the dealer's UI domain, and the test server's own URL as
        // the api value.
        setup.invoke(bridge, "{\"dealer\": " + TrackingServer.DEALER_ID + ", \"domain\": \""
                + TrackingServer.DEALER_DOMAIN + "\", \"api\": \"" + host.engine.server.url() + "\"}");
        // follow runs the work the callback left for the app before the checks below.
        host.follow();

        // The settings-applied text must appear, and the dealer's sign-up button shows from then
        // on.
        host.find(login.getString(R.string.settings_applied));
        assertEquals(View.VISIBLE, login.findViewById(R.id.signup_button).getVisibility());

        // A page that hands over nothing, on the bridge's own thread as a page's script does.
        scan(screen, setupPage);
        page = (WebView) pageField.get(form.getQrScanPresenter());
        Object emptyBridge = shadowOf(page).getJavascriptInterface("androidSetupMonitorCallback");
        // The call runs on its own thread; the handler below collects anything it throws, so a
        // crash there fails the empty-list assertion instead of going unseen.
        Thread script = new Thread(() -> {
            try {
                setup.invoke(emptyBridge, "");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        List<Throwable> failures = new ArrayList<>();
        script.setUncaughtExceptionHandler((thread, e) -> failures.add(e));
        script.start();
        // join waits for the thread to finish before follow runs the app's pending work.
        script.join();
        host.follow();
        assertEquals(new ArrayList<Throwable>(), failures);
        // An empty hand-over ends with the page-loading error toast, and the presenter's WebView
        // is cleared.
        assertEquals(login.getString(R.string.error_webpage_loading), ShadowToast.getTextOfLatestToast());
        assertNull(pageField.get(form.getQrScanPresenter()));
    }

    private Activity scan(Activity screen, String code) throws Exception {
        // Taps the scan button, which must open the QR scanner activity.
        Activity scanner = host.tap(screen.getString(R.string.scan_qr_button_label));
        assertTrue(scanner instanceof QRcodeScanActivity);
        // Fakes the scanner's answer by putting the code in the ZXing result extra, then finishes
        // the scanner so that the caller receives it as an activity result.
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        scanner.finish();
        // Returns the activity that follow reports once the result has been handled.
        return host.follow();
    }

    @Test
    public void signUpNeedsThePolicyTickedAndALongPasswordThenCreatesTheAccount() throws Exception {
        // A dealer domain is set because the previous test shows that only a dealer config makes
        // the sign-up button visible.
        new PrefsStore(RuntimeEnvironment.getApplication()).setUiDomain(TrackingServer.DEALER_DOMAIN);
        Activity screen = host.launch();
        host.tap(screen.getString(R.string.signup_button_label));
        View create = screen.findViewById(R.id.create_account);
        // Create account starts disabled.
        assertFalse(create.isEnabled());

        TextView policy = screen.findViewById(R.id.registerAgreementPolicy);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class)[0].onClick(policy);
        type(R.id.signup_username_input, "new@example.com");
        type(R.id.signup_name_input, "New User");
        // abc12 has five characters, one fewer than the six the toast names, so it tests the
        // length rule once the policy is ticked.
        type(R.id.signup_password_input, "abc12");
        type(R.id.signup_confirm_password_input, "abc12");
        // The keyboard's Done on the last field sends nothing while the policy is not ticked.
        ((TextView) screen.findViewById(R.id.signup_name_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Ticking the policy box is what enables the create button.
        screen.findViewById(R.id.checkBoxPolicy).performClick();
        assertTrue(create.isEnabled());
        create.performClick();
        // The plural resource is formatted with 6 as both the count and the argument, the minimum
        // length that is checked.
        assertEquals(screen.getResources().getQuantityString(R.plurals.password_too_short_toast, 6, 6),
                ShadowToast.getTextOfLatestToast());

        // secret1 has seven characters, so it passes the length rule.
        type(R.id.signup_password_input, "secret1");
        type(R.id.signup_confirm_password_input, "secret1");
        create.performClick();
        host.follow();

        assertEquals(Uri.parse("https://tracker.example/kebijakan-privasi/"), host.external.get(0).getData());
        assertEquals(screen.getString(R.string.signup_success), ShadowToast.getTextOfLatestToast());
        // After a successful sign-up, the form's create button is no longer on the screen.
        assertNull(screen.findViewById(R.id.create_account));
        // server.call throws on an error answer, as the sign-out test relies on, so this line
        // fails the test unless the new account can sign in.
        host.engine.server.call("user/auth", "login", "new@example.com", "password", "secret1");
    }

    @Test
    public void passwordRestoreTakesTheCaptchaShownAndAnotherAfterAWrongAnswer() throws Exception {
        Activity screen = host.launch();
        // Opens the password help form.
        host.tap(screen.getString(R.string.login_help_label));
        type(R.id.login_help_email_input, TrackingServer.DEMO_LOGIN);
        // 1 is a wrong captcha answer.
        type(R.id.login_help_captcha_input, "1");
        host.tap(screen.getString(R.string.login_help_submit_label));
        // Two captcha reads: the one shown when the form opened and a fresh one after the wrong
        // answer.
        assertEquals(2, host.engine.server.calls("captcha/read"));
        // The wrong answer is cleared from the captcha field.
        assertEquals("", ((TextView) screen.findViewById(R.id.login_help_captcha_input)).getText().toString());

        // Types the value that the server reports for the captcha it last showed, so this submit
        // goes through.
        type(R.id.login_help_captcha_input, host.engine.server.captchaShown());
        host.tap(screen.getString(R.string.login_help_submit_label));
        host.find(screen.getString(R.string.login_help_email_sent));

        // Going back to sign-in removes the help form's submit button from the screen.
        host.tap(screen.getString(R.string.help_login_again_button_label));
        assertNull(screen.findViewById(R.id.login_help_submit));
    }

    @Test
    public void gettingStartedOpensTheTutorial() throws Exception {
        Activity screen = host.launch();
        // The tutorial opens outside the app as a VIEW intent for the tutorial URL, recorded as
        // the first entry of host.external.
        host.tap(screen.getString(R.string.getting_started));

        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        assertEquals(Uri.parse(screen.getString(R.string.tutorial_url)), host.external.get(0).getData());
    }

    @Test
    public void changedServerAddressShowsInSettingsAndReloadsTheDealerConfigOnSignIn() throws Exception {
        // A dealer domain is set so that the launch fetches the dealer's UI config once.
        new PrefsStore(RuntimeEnvironment.getApplication()).setUiDomain(TrackingServer.DEALER_DOMAIN);
        Activity screen = host.launch();
        Activity settings = host.tap(screen.getString(R.string.settings_button_label));
        assertTrue(settings instanceof SettingsActivity);

        // A blank address falls back to the default server, which settings shows with this text.
        setServerAddress(settings, " ");
        host.find("The service's own server");
        // The test server's URL without its scheme and with a trailing slash, the way a user might
        // type it; settings show it exactly as typed.
        String typed = host.engine.server.url().replace("http://", "") + "/";
        setServerAddress(settings, typed);
        host.find(typed);

        // The toolbar's first ImageButton must lead back to the same sign-in activity.
        AppHost.first(settings.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertEquals(screen, host.follow());
        // Two dealer config requests: one at launch and one after the server address changed.
        assertEquals(2, host.engine.server.calls("dealer/get_ui_config"));
    }

    @Test
    public void anEndedSessionAndSigningOutLeadBackToSignIn() throws Exception {
        // storeDemoSession saves a demo session and returns its hash; ending that session on the
        // server makes the launch meet an expired session.
        host.engine.server.call("user/logout", "hash", storeDemoSession());
        Activity screen = host.launch();
        assertTrue(screen instanceof LoginActivity);
        assertEquals(screen.getString(R.string.error_session_invalid_or_expired), ShadowToast.getTextOfLatestToast());

        MapActivity main = signInDemo();
        // Keeps the new hash so that, after signing out, the test can check the server no longer
        // accepts it.
        String hash = new PrefsStore(main).getSessionHash();
        host.openDrawer();
        assertTrue(host.tap(main.getString(R.string.logout_button)) instanceof LoginActivity);
        // Signing out clears the stored hash to an empty string.
        assertEquals("", new PrefsStore(main).getSessionHash());
        // server.call throws for the old hash, so the session was also ended on the server.
        assertThrows(RuntimeException.class, () -> host.engine.server.call("user/get_info", "hash", hash));
    }

    @Test
    public void offlineSignInSaysSoAndTheMainScreensDialogRetriesOnceOnline() throws Exception {
        // Gets the active network from the connectivity service; this same object is marked
        // disconnected now and connected again later.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // Signing in offline stays on the sign-in screen with the network toast.
        Activity screen = signIn(TrackingServer.DEMO_LOGIN, TrackingServer.DEMO_PASSWORD);
        assertEquals(screen.getString(R.string.request_failed_network_not_available), ShadowToast.getTextOfLatestToast());

        // With a stored session, the launch goes straight to the main screen, which shows the
        // network dialog.
        storeDemoSession();
        MapActivity main = (MapActivity) host.launch();
        host.find(main.getString(R.string.network_not_available));
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        // Tapping retry after reconnecting returns the main screen.
        main = (MapActivity) host.tap(main.getString(R.string.retry_button));

        // More than one source state shows that the retried load filled the state.
        assertTrue(main.state.getSourceStates().size() > 1);
    }

    private void setServerAddress(Activity settings, String address) throws Exception {
        // Opens the server address preference's dialog by tapping its title.
        host.tap(settings.getString(R.string.settings_api_url_title));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText(address);
        // The text goes into the dialog's android.R.id.edit field, and OK stores it.
        host.tap(settings.getString(android.R.string.ok));
    }
}

/*
 * Registers trackers and handles the balance from the drawer of the signed-in main screen,
 * checking each result both on the screens and on the tracking server. Registration is tried by a
 * picked phone contact, by a scanned or typed device code and by the web wizard, then retried,
 * resent and cancelled from the tracker's details. The balance part lists transactions, opens the
 * store's top-up offer and sends a support message for a payment the server already had. Contacts
 * answers the contact picker, and openLater moves the app's clock forward so a retry is allowed.
 */
package com.elralix.android.client.app;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.elralix.android.client.app.activity.BalanceActivity;
import com.elralix.android.client.app.activity.NoPremiumGisActivity;
import com.elralix.android.client.app.login.LoginActivity;
import com.elralix.android.client.app.register.BarcodeScanActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import io.lacak.live.R;
import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration and balance from the main screen's drawer. Throttle (package shared) reads the app's
 * clock here, so that a quarter of an hour can pass for the app.
 */
@Config(instrumentedPackages = "shared")
public class RegisterBalanceTest extends WholeAppTest {

    @Test
    public void phoneWithAPickedContactIsRegisteredAndInvited() throws Exception {
        Activity register = openDrawerItem(R.string.drawer_add_tracker);
        // The Contacts provider is registered under the contacts authority, so the app's contact
        // lookups reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        host.tap(register.getString(R.string.tracker_register_pick_contact));
        // The last external intent is the picker's; its result is a contact URI ending in 42,
        // which the provider answers with its name row.
        Intent pick = host.external.get(host.external.size() - 1);
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
        Activity success = host.tap(register.getString(R.string.tracker_register_app_button));

        assertTrue(texts().contains("The invite is sent. Install the tracker app on the phone and open the link in the invite."));
        JsonNode phone = serverTracker("Paula Partner");
        // The stored phone is the contact's number with its plus sign and spaces removed.
        assertEquals("4915123456789", phone.path("source").path("phone").asText());
        assertEquals("mobile_unknown_lacak", phone.path("source").path("model").asText());
    }

    /** Registering a phone when the plugin list can't be had: the spinner stops and the offline dialog tells why. */
    @Test
    public void failedPluginListStopsTheSpinner() throws Exception {
        MapActivity main = signInDemo();
        host.openDrawer();
        NetworkInfo network = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The active network is switched to disconnected before the register screen asks for the
        // plugin list.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        Activity register = host.tap(main.getString(R.string.drawer_add_tracker));

        host.find(register.getString(R.string.network_not_available));
        // The spinner must be GONE once the failure is shown.
        assertEquals(View.GONE, register.findViewById(R.id.pluginsLoadingSpinner).getVisibility());
    }

    @Test
    public void deviceIsRegisteredByItsScannedImei() throws Exception {
        Activity register = hardwareTab(openDrawerItem(R.string.drawer_add_tracker));
        type(R.id.trackerRegisterHardwareName, "Truck 7");
        // The camera permission is granted beforehand, and the scan button must then open
        // BarcodeScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = host.tap(register.getString(R.string.tracker_register_hardware_scan_button));
        assertTrue(scanner instanceof BarcodeScanActivity);
        // The scanner reads the barcode on the tracker and hands it back, as its capture screen does.
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "3567-8901 2345 678")
                .putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128"));
        // Finishing the scanner hands its result to the register screen, which follow brings back.
        scanner.finish();
        host.follow();
        Activity success = host.tap(register.getString(R.string.tracker_register_hardware_button));

        assertTrue(texts().contains(success.getString(R.string.tracker_register_hardware_success)));
        // The stored device id is the scanned text with its dash and spaces removed: "3567-8901
        // 2345 678" becomes "356789012345678".
        assertEquals("356789012345678", serverTracker("Truck 7").path("source").path("deviceId").asText());
    }

    @Test
    public void webWizardReportsItsTrackerOnTheSuccessScreen() throws Exception {
        // The quick registration plugin is dropped from the server before the register screen
        // opens.
        host.engine.server.dropPlugin("com.elralix.plugin.tracker.register.quick");
        Activity register = hardwareTab(openDrawerItem(R.string.drawer_add_tracker));
        Activity web = host.tap(register.getString(R.string.tracker_register_web_button));
        WebView page = web.findViewById(R.id.contentWebView);
        // The wizard page is the server's own address plus the registration path.
        assertEquals(host.engine.server.url() + "/pro/applications/registration", shadowOf(page).getLastLoadedUrl());

        // The wizard registers the tracker on the server, then tells the app through the page's bridge.
        int id = server("tracker/register/quick", "name", "Web truck",
                "imei", "356789012345670").path("value").path("id").asInt();
        // The bridge is the object the web screen added to the WebView under the name
        // androidCallback.
        Object bridge = shadowOf(page).getJavascriptInterface("androidCallback");
        Method done = bridge.getClass().getMethod("done", int.class);
        // setAccessible lets the reflective call through even if the bridge's class isn't public;
        // done takes the new tracker's id.
        done.setAccessible(true);
        done.invoke(bridge, id);
        // follow returns the success screen the callback leads to.
        Activity success = host.follow();

        assertTrue(texts().contains(success.getString(R.string.tracker_register_hardware_success)));
    }

    /** The main screen reloads after a registration; the registration is retried. */
    @Test
    public void registeredDeviceShowsOnTheMainScreenAndItsRegistrationIsRetried() throws Exception {
        Activity register = hardwareTab(openDrawerItem(R.string.drawer_add_tracker));
        type(R.id.trackerRegisterHardwareName, "Truck 8");
        type(R.id.trackerRegisterHardwareImei, "356789012345671");
        host.tap(register.getString(R.string.tracker_register_hardware_button));
        // The done button leads to a MapActivity whose drawer must already list the new tracker.
        Activity main = host.tap(register.getString(R.string.tracker_register_done_button));
        assertTrue(main instanceof MapActivity);
        host.openDrawer();
        host.find("Truck 8");

        // Fifteen minutes on, tapping the tracker opens its details, whose card offers the retry.
        Activity details = openLater("Truck 8");
        host.tap(details.getString(R.string.just_registered_card_button_hardware));
        // The retry is confirmed with Yes and reported in a toast.
        host.tap(details.getString(android.R.string.yes));
        assertEquals(details.getString(R.string.tracker_register_retry_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingPhoneIsInvitedAgainAndItsRegistrationCancelled() throws Exception {
        Activity register = openDrawerItem(R.string.drawer_add_tracker);
        type(R.id.trackerRegisterAppName, "Field phone");
        type(R.id.trackerRegisterAppPhone, "+49 151 2345 6789");
        host.tap(register.getString(R.string.tracker_register_app_button));
        host.tap(register.getString(R.string.tracker_register_done_button));
        host.openDrawer();
        Activity details = openLater("Field phone");

        // The card's invite button opens the resend screen, where an email is added.
        Activity resend = host.tap(details.getString(R.string.just_registered_card_button_app));
        type(R.id.trackerRegisterAppEmail, "field@example.com");
        // Resending returns to the details screen and shows a toast.
        assertEquals(details, host.tap(resend.getString(R.string.invite_resend_button)));
        assertEquals(details.getString(R.string.invite_resend_success), ShadowToast.getTextOfLatestToast());

        host.tap(details.getString(R.string.just_registered_card_button_cancel));
        // Cancelling and confirming returns to the main screen, and afterwards serverTracker finds
        // no such tracker.
        assertTrue(host.tap(details.getString(android.R.string.yes)) instanceof MapActivity);
        assertTrue(ShadowToast.showedToast(details.getString(R.string.tracker_register_cancel_success)));
        assertTrue(serverTracker("Field phone").isMissingNode());
    }

    @Test
    public void balanceListsTheWeeksTransactionsAtOpenAndAPickedPeriodsAfter() throws Exception {
        BalanceActivity balance = (BalanceActivity) openDrawerItem(R.string.drawer_balance);
        assertTrue(texts().contains("Balance: €125.40"));
        // Items minus header views leaves the transactions: 3 for the default week.
        assertEquals(3, balance.listView.getCount() - balance.listView.getHeaderViewsCount());

        balance.findViewById(R.id.period_spinner).performClick();
        host.tap(balance.getString(R.string.one_month));
        // A month brings one transaction more, 4 in all.
        assertEquals(4, balance.listView.getCount() - balance.listView.getHeaderViewsCount());
    }

    @Test
    public void topUpOffersTheStoreAmountsAndAnUnpaidPurchaseCreditsNothing() throws Exception {
        Activity balance = openDrawerItem(R.string.drawer_balance);
        host.tap(balance.getString(R.string.make_payment_button));
        // The offer is the dialog fragment tagged purchase_dialog; its window's views are searched
        // for the amounts.
        View offer = ((DialogFragment) balance.getFragmentManager().findFragmentByTag("purchase_dialog"))
                .getDialog().getWindow().getDecorView();
        assertTrue(AppHost.texts(offer).containsAll(Arrays.asList("€10.00", "€25.00", "€50.00")));
        host.tap("€25.00");
        // Choosing €25.00 shows €26.99 as the sum to be charged.
        assertEquals("€26.99 will be charged", ((TextView) offer.findViewById(R.id.charged_off_text)).getText().toString());

        host.tap(balance.getString(android.R.string.ok));
        // OK with no purchase made in the store sends nothing to the pay endpoint, and the balance
        // stays 125.4.
        assertEquals(0, host.engine.server.calls("billing/android_inapp/pay"));
        assertEquals(125.4, server("user/get_info")
                .path("userInfo").path("balance").asDouble(), 0);
    }

    @Test
    public void paymentTheServerAlreadyHadLeadsToASupportMessage() throws Exception {
        MapActivity main = signInDemo();
        String purchase = "{\"orderId\":\"o-7\",\"productId\":\"topup_10\",\"purchaseToken\":\"t-7\"}";
        // The purchase is first recorded on the server under its order id.
        server("billing/android_inapp/pay", "orderId", "o-7",
                "originalJson", purchase, "signature", "signed");
        // The billing service is then given the same purchase and signature as owned.
        IInAppBillingService.Stub.own(purchase, "signed");
        host.openDrawer();
        Activity balance = host.tap(main.getString(R.string.drawer_balance));
        host.tap(balance.getString(R.string.retry_button));
        host.tap(balance.getString(R.string.support_button));
        host.tap(balance.getString(R.string.support_send_button));

        // The retry, support and send taps must lead to one email through the feedback endpoint
        // and a toast.
        assertEquals(1, host.engine.server.calls("feedback/send_email"));
        assertEquals(balance.getString(R.string.support_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountWithoutPremiumGisGetsItsScreenThatLeadsBackToSignIn() throws Exception {
        Activity screen = signIn(TrackingServer.NO_GIS_LOGIN, TrackingServer.NO_GIS_PASSWORD);

        assertTrue(screen instanceof NoPremiumGisActivity);
        // The text is filled with the service's name and the dealer's domain as an http address.
        assertTrue(texts().contains(screen.getString(R.string.activity_no_premium_gis_text,
                "Stand-in Tracking", "http://" + TrackingServer.DEALER_DOMAIN)));
        // The exit button must lead to sign-in.
        assertTrue(host.tap(screen.getString(R.string.exit_button)) instanceof LoginActivity);
    }

    private Activity openDrawerItem(int label) throws Exception {
        // Each call signs in to the demo account again, so a test using it starts from sign-in.
        MapActivity main = signInDemo();
        host.openDrawer();
        return host.tap(main.getString(label));
    }

    private Activity hardwareTab(Activity register) throws Exception {
        ((TabHost) register.findViewById(R.id.registerTabs)).getTabWidget().getChildTabViewAt(1).performClick();
        return host.follow();
    }

    /** Taps the tracker in the open drawer a quarter of an hour on, when its registration may be sent again. */
    private Activity openLater(String tracker) throws Exception {
        // The wall clock is set to the uptime plus 900,000 ms (15 × 60,000), which Throttle sees
        // through the instrumented package.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 15 * 60_000L);
        host.follow();
        return host.tap(tracker);
    }

    /** The demo account's tracker of this label on the server, or a missing node. */
    private JsonNode serverTracker(String label) {
        // The first tracker whose label matches is returned; with none, a MissingNode lets callers
        // chain path and ask isMissingNode without null checks.
        for (JsonNode tracker : server("contact/list").get("trackers")) {
            if (tracker.path("label").asText().equals(label)) {
                return tracker;
            }
        }
        return MissingNode.getInstance();
    }

    /** The phone's contacts as the contacts provider answers them: one contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(new String[]{"data1", "data2", "data3"});
            // The kind is the URI's last segment: "phones" gets a number row, "emails" an address
            // row, anything else, such as the contact id 42, the name row.
            String kind = uri.getLastPathSegment();
            // Every query yields one row, whatever the projection, selection or sort.
            rows.addRow(kind.equals("phones") ? new Object[]{"+49 151 2345 6789", 2, null}
                    : kind.equals("emails") ? new Object[]{"paula@example.com", 1, null}
                    : new Object[]{"Paula Partner", "Paula", "Partner"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

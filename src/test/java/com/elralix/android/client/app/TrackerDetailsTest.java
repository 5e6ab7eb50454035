/*
 * Checks the tracker details screen card by card against TrackingServer's demo data. Each test
 * opens the screen through openDetails, then acts through the screen or a card menu and reads the
 * result back from the server with server(...) or tracker(...) and from the screen with texts().
 * cardMenu and flip find a text and then look in its parent view for the menu button or switch.
 * digits relies on a fixed order of texts after a counter's title, so these helpers depend on how
 * the cards are laid out.
 */
package com.elralix.android.client.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.elralix.android.client.app.activity.TrackerSettingsWebActivity;
import com.elralix.android.client.app.chat.ChatActivity;
import com.elralix.android.client.app.task.TaskListActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import io.lacak.live.R;
import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tracker details screen as the user opens it: the main screen's drawer, a tracker, then
 * "Tracker details" in the toolbar's menu.
 */
public class TrackerDetailsTest extends WholeAppTest {

    @Test
    public void cardsShowTheTrackersDataAndFollowItEvery10Seconds() throws Exception {
        // Signal, the change note and both counters are checked as the demo data first loads them.
        openDetails("Delivery van");
        assertTrue(texts().contains("Signal: 72%"));
        assertTrue(texts().contains("Changed by the supervisor 2 hr. ago"));
        assertEquals("0482137", digits("Odometer"));
        assertEquals("0015325", digits("Engine hours"));

        // The server receives a new report for the van; once ten seconds pass, the card must show
        // the new CAN speed, fuel and SOS state with no user action.
        host.engine.server.report(TrackingServer.VAN_ID, 57, 20.5, true, true);
        host.pass(10);
        List<String> shown = texts();
        // Passing shown.toString() as the message lists every shown text when the check fails.
        assertTrue(shown.toString(), shown.contains("SOS button: On"));
        assertTrue(shown.contains("CAN speed: 57 km/h"));
        assertTrue(shown.contains("Fuel tank: 20.5 l"));
    }

    @Test
    public void positionCardShowsTheAddressOfThePosition() throws Exception {
        openDetails("Delivery van");

        // Asks the server's geocoder directly for the van's position; the card must show the same
        // address.
        String address = server("geocoder/get_address", "location", "{\"lat\":52.5205,\"lng\":13.4}").get("value").asText();
        assertTrue(texts().contains(address));
    }

    @Test
    public void renameChangesTheLabelOnTheServerAndTheCard() throws Exception {
        openDetails("Delivery van");
        cardMenu("Delivery van", "Rename");
        // The rename dialog's EditText is found from the root view of the dialog's title.
        EditText name = AppHost.first(host.find(host.current().getString(R.string.rename_dialog_title)).getRootView(), EditText.class);
        name.setText("Van 7");
        host.tap(host.current().getString(android.R.string.ok));

        assertEquals(host.current().getString(R.string.rename_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("Van 7", tracker(TrackingServer.VAN_ID).get("label").asText());
        assertTrue(texts().contains("Van 7"));

        // A tracker without a position has no marker to take the new name; its details open at once.
        host.back();
        pick("New tracker");
        cardMenu("New tracker", "Rename");
        AppHost.first(host.find(host.current().getString(R.string.rename_dialog_title)).getRootView(), EditText.class).setText("Box 9");
        host.tap(host.current().getString(android.R.string.ok));
        // Going back from this tracker's details returns the main screen directly.
        assertTrue(host.back() instanceof MapActivity);
        assertEquals("Box 9", tracker(TrackingServer.NEW_TRACKER_ID).get("label").asText());
    }

    @Test
    public void deletingASharedTrackerRemovesItFromTheAccount() throws Exception {
        openDetails("Partner bike");
        cardMenu("Partner bike", "Delete");
        // Confirming the delete returns to the main screen.
        Activity main = host.tap(host.current().getString(R.string.delete_tracker_positive_button));

        assertTrue(main instanceof MapActivity);
        // The tracker is gone from the app's state and from the server's contact list, while the
        // van stays.
        assertNull(((MapActivity) main).state.findTrackerById(TrackingServer.SHARED_ID));
        assertNull(tracker(TrackingServer.SHARED_ID));
        assertNotNull(tracker(TrackingServer.VAN_ID));
    }

    @Test
    public void tariffIsChangedToTheOneChosen() throws Exception {
        openDetails("Delivery van");
        host.tap("Tariff: Business");
        // One second passes before Daily is tapped.
        host.pass(1);
        host.tap("Daily");
        host.tap(host.current().getString(android.R.string.ok));

        assertEquals(host.current().getString(R.string.tariff_changed), ShadowToast.getTextOfLatestToast());
        // The van's source now carries a tariffId of 3.
        assertEquals(3, tracker(TrackingServer.VAN_ID).get("source").get("tariffId").asInt());
    }

    @Test
    public void statusChosenInTheCardIsAssigned() throws Exception {
        openDetails("Delivery van");
        // Opens the first Spinner on the screen, and follow lets its choices appear before one is
        // tapped.
        AppHost.first(host.current().getWindow().getDecorView(), Spinner.class).performClick();
        host.follow();
        host.tap("lunch break");

        JsonNode status = server("tracker/status/read", "trackerId", String.valueOf(TrackingServer.VAN_ID));
        assertEquals("lunch break", status.get("currentStatus").get("label").asText());
        // The change note must now show a single-digit count of seconds, so it refers to this
        // change rather than the demo's earlier one.
        assertTrue(texts().stream().anyMatch(shown -> shown.matches("Changed by the supervisor \\d sec\\. ago")));
    }

    @Test
    public void odometerIsCorrectedAndShownInMiles() throws Exception {
        openDetails("Delivery van");
        cardMenu("Odometer", "Correct");
        // The value field is found from the root view of the text km.
        EditText value = AppHost.first(host.find("km").getRootView(), EditText.class);
        value.setText("50000");
        host.tap(host.current().getString(android.R.string.ok));

        JsonNode counter = server("tracker/counter/read", "trackerId", String.valueOf(TrackingServer.VAN_ID), "type", "odometer");
        // The counter comes back as a double, so it is compared within 0.01.
        assertEquals(50000, counter.get("value").asDouble(), 0.01);
        // The seven digits show 50000 km as 0500000, so the last digit is tenths.
        assertEquals("0500000", digits("Odometer"));

        cardMenu("Odometer", "Show mi instead of km");
        // 50000 km is about 31068.6 mi, which shows as 0310686.
        assertEquals("0310686", digits("Odometer"));
    }

    @Test
    public void outputAndImmobilizerAreSwitchedAfterTheQuestion() throws Exception {
        openDetails("Service car");
        // Each flip taps a switch and confirms the question: first the output, then the
        // immobilizer.
        flip("Output 1: Off");
        flip("Engine immobilizer: Off");

        String car = String.valueOf(TrackingServer.CAR_ID);
        // On the server, the car's first output is on and the immobilizer is enabled.
        JsonNode states = server("tracker/get_states", "trackers", "[" + car + "]").get("states").get(car);
        assertTrue(states.get("outputs").get(0).asBoolean());
        assertTrue(server("tracker/engine_immobilizer/read", "trackerId", car).get("enabled").asBoolean());
    }

    @Test
    public void subUserWithoutTheOutputRightCannotSwitchAnOutput() throws Exception {
        signIn(TrackingServer.SECOND_LOGIN, TrackingServer.SECOND_PASSWORD);
        pick("Second's scooter");
        host.menu(host.current().getString(R.string.tracker_details));
        // The output switch is shown but disabled.
        assertFalse(AppHost.first((View) host.find("Output 1: Off").getParent(), SwitchCompat.class).isEnabled());
    }

    @Test
    public void settingsOpenTheTrackersSettingsPage() throws Exception {
        openDetails("Delivery van");
        Activity settings = cardMenu("Delivery van", "Settings");

        assertTrue(settings instanceof TrackerSettingsWebActivity);
        String page = shadowOf((WebView) settings.findViewById(R.id.contentWebView)).getLastLoadedUrl();
        // The settings page address must start with the test server's mconfig path and the van's
        // id, with more query parameters after the &.
        assertTrue(page, page.startsWith(host.engine.server.url() + "/pro/applications/mconfig/?tracker_id=" + TrackingServer.VAN_ID + "&"));
        // Fetches the page over HTTP; the server must answer 200, and the \A delimiter makes
        // Scanner read the whole body as one token.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("Tracker settings"));
    }

    @Test
    public void eventOpensOnTheMapAndThePositionIsCopiedAndShown() throws Exception {
        openDetails("Delivery van");
        cardMenu("Location", "Copy the coordinates");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text carries the latitude.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("52.5205"));
        // A maps app is installed.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapsActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, geo);
        cardMenu("Location", "Show in a maps app");
        // The last intent sent outside the app carries the position.
        assertTrue(host.external.get(host.external.size() - 1).getData().toString().contains("52.5205"));

        String event = "speed 92 km/h exceeded the limit of 80 km/h";
        // The event's row text starts with the event followed by " - "; tapping it returns to the
        // main screen with a marker selected whose snippet names the event.
        Activity main = host.tap(texts().stream().filter(shown -> shown.startsWith(event + " - ")).findFirst().get());
        assertTrue(main instanceof MapActivity);
        String selected = mapOf(main).getSelectedMarkers().get(0).getSnippet();
        assertTrue(selected, selected.contains(event));
    }

    @Test
    public void chatAndTaskListOpenForTheTracker() throws Exception {
        openDetails("Delivery van");
        // Chat opens from the toolbar action, and back returns to the details.
        assertTrue(host.tap(host.current().getString(R.string.action_chat)) instanceof ChatActivity);
        host.back();

        Activity tasks = cardMenu("Tasks", host.current().getString(R.string.tasks));
        assertTrue(tasks instanceof TaskListActivity);
        // The task list is filtered by the tracker's label.
        assertEquals("Delivery van", tasks.getIntent().getStringExtra("FILTER_STRING"));
    }

    /** Signs in, picks the tracker in the drawer and opens its details from the toolbar's menu. */
    private Activity openDetails(String tracker) throws Exception {
        // Each call starts from a fresh demo sign-in.
        signInDemo();
        // Once the drawer has closed, the toolbar offers the tracker's actions.
        pick(tracker);
        // Taps the tracker details item in the toolbar's menu; the details activity must then be
        // in front.
        Activity details = host.menu(host.current().getString(R.string.tracker_details));
        assertTrue(details instanceof TrackerDetailsActivity);
        return details;
    }

    /** Opens the menu of the card with this title and taps the item. */
    private Activity cardMenu(String cardTitle, String item) throws Exception {
        ((View) host.find(cardTitle).getParent()).findViewById(R.id.cardHeaderMenuButton).performClick();
        // follow lets the card's menu appear before the item is tapped.
        host.follow();
        return host.tap(item);
    }

    /** Taps the switch beside the output row that shows this text and confirms the question. */
    private void flip(String label) throws Exception {
        AppHost.first((View) host.find(label).getParent(), SwitchCompat.class).performClick();
        // follow lets the confirmation dialog appear before its OK is tapped.
        host.follow();
        host.tap(host.current().getString(R.string.outputs_change_dialog_ok));
    }

    /** The digits of the counter card with this title. */
    private String digits(String counterTitle) {
        List<String> shown = texts();
        // After the title, skips the next two texts and joins the following seven, one digit per
        // text.
        int title = shown.indexOf(counterTitle);
        return String.join("", shown.subList(title + 3, title + 10));
    }

    /** The account's tracker with this id as the server lists it, or null. */
    private JsonNode tracker(int id) {
        // Searches the account's contact list as the server returns it; a deleted tracker yields
        // null.
        for (JsonNode tracker : server("contact/list").get("trackers")) {
            if (tracker.get("id").asInt() == id) {
                return tracker;
            }
        }
        return null;
    }
}

/*
 * Drives the signed-in main screen through the shared host object, whose tap, follow, pass and
 * frames calls move between screens and let time run, and checks each result against both the
 * views and the tracking server behind them. Most tests start from signInDemo and use
 * host.engine.server or the server helper to move or delete trackers and read counts. Tests that
 * need the Google map add the PlayServicesPresent shadow; the others work on the MapboxMap that
 * mapOf returns. The private helpers at the end read drawer texts, choose menu items and answer
 * the permission dialog.
 */
package com.elralix.android.client.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elralix.android.client.app.activity.ServiceWebActivity;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.GoogleMapPresenter;
import io.lacak.live.R;
import shared.Throttle;
import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (MapActivity, its drawers and panes), signed in to the demo account. */
public class MainScreenTest extends WholeAppTest {

    /** Tracker markers on the map, on a device with Play services (the Mapbox path is in SignInTest). */
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void googleMapMarksEveryLocatedTrackerAndATapSelectsIt() throws Exception {
        MapActivity main = signInDemo();
        // The cast holds only because the PlayServicesPresent shadow reports Play services as
        // available, which makes the main screen take the Google map.
        GoogleMap map = ((GoogleMapPresenter) main.getMapPresenter()).getMap();

        // Each tracker is clicked at the position the screen's own state holds for it; the click
        // must hit a marker, and then the label view must show that tracker's label.
        for (int id : new int[] {TrackingServer.VAN_ID, TrackingServer.CAR_ID, TrackingServer.SHARED_ID}) {
            TrackerLocation at = main.state.getSourceStates().get(id).gps.location;
            assertTrue(map.clickMarker(new com.google.android.gms.maps.model.LatLng(at.lat, at.lng)));
            assertEquals(main.state.findTrackerById(id).label, text(main, R.id.trackerLabelText));
        }
    }

    /** The map asks for the device's location; once the user allows it, the map shows it. */
    @Test
    public void mapShowsTheOwnLocationOnceTheUserAllowsIt() throws Exception {
        MapActivity main = signInDemo();
        // Before the permission dialog is answered, the my-location view stays off.
        assertFalse(mapOf(main).getMyLocationViewSettings().isEnabled());

        // allow answers the pending permission request as the system would after the user taps
        // Allow.
        allow(main);
        assertTrue(mapOf(main).getMyLocationViewSettings().isEnabled());
    }

    /** Drawer by group with live states every 10 s; unread count. */
    @Test
    public void drawerListsTheGroupsAndEveryTenSecondsTheLiveStates() throws Exception {
        MapActivity main = signInDemo();
        host.openDrawer();
        List<String> drawer = AppHost.texts(main.getTrackerList());
        // The group names appear together with their tracker counts.
        assertTrue(drawer.containsAll(Arrays.asList("Vehicles", "Trackers: 3", "Staff", "Trackers: 1")));
        // Before any movement the car's row shows only its name, with no speed line.
        assertEquals(Arrays.asList("Service car"), rowOf("Service car"));
        // A LayerDrawable icon means the unread badge is drawn over the action icon, so there are
        // unread events at sign-in.
        assertTrue(unreadIcon(main) instanceof LayerDrawable);

        LatLng moved = new LatLng(52.5150, 13.3900);
        // Moves the car on the server to the new point at speed 35, which the row later shows as
        // "35 km/h".
        host.engine.server.move(TrackingServer.CAR_ID, moved.getLatitude(), moved.getLongitude(), 35);
        // Every unread event is marked read on the server, so the next refresh brings an unread
        // count of zero.
        for (JsonNode event : server("history/unread/list").get("list")) {
            server("history/mark_read", "id", event.get("id").asText());
        }
        // Ten seconds pass, one refresh period of the drawer's live states; the changes show only
        // after it.
        host.pass(10);

        assertEquals(Arrays.asList("Service car", "35 km/h"), rowOf("Service car"));
        // The tracker's icon and its name label are both there.
        assertEquals(2, markersAt(mapOf(main), moved).size());
        // A plain icon, with no layer, shows the badge is gone once nothing is unread.
        assertFalse(unreadIcon(main) instanceof LayerDrawable);
    }

    /** Sort, search, connection-status filter. */
    @Test
    public void drawerSortsSearchesAndFiltersByConnection() throws Exception {
        MapActivity main = signInDemo();
        host.openDrawer();
        // The order setting is reached from the drawer's Settings item; back returns to the main
        // screen, and the drawer is opened again to read it.
        host.tap("Settings");
        host.tap("Tracker order");
        host.tap("By name");
        host.back();
        host.openDrawer();
        // subList(6, 10) takes the four entries from index 6, where the by-name order puts the
        // van, its speed line, the truck and the car.
        assertEquals(Arrays.asList("Delivery van", "42 km/h", "Old truck", "Service car"), drawer(main).subList(6, 10));

        // The "Signal lost" filter drops the bike from the list.
        choose(main, R.id.tracker_filter_action, "Signal lost");
        assertFalse(drawer(main).contains("Partner bike"));

        main.findViewById(R.id.action_search).performClick();
        host.follow();
        EditText query = AppHost.first(AppHost.first(main.getWindow().getDecorView(), SearchView.class), EditText.class);
        // A query that matches no tracker leaves even the group header out.
        query.setText("nothing like it");
        host.follow();
        assertFalse(drawer(main).contains("Vehicles"));
        // "car" leaves one group at the top, Vehicles with one tracker, the service car.
        query.setText("car");
        host.follow();
        assertEquals(Arrays.asList("Vehicles", "Trackers: 1", "Service car"), drawer(main).subList(0, 3));
    }

    /** Select a tracker (drawer or marker): centre, state panel, status chip and popup. */
    @Test
    public void aTapOnATrackerOrItsRowSelectsIt() throws Exception {
        MapActivity main = signInDemo();
        // First a tracker without a position, whose details open at once.
        pick("New tracker");
        // Back closes the details that opened at once for the tracker without a position,
        // returning to the map.
        host.back();
        TrackerLocation at = main.state.getSourceStates().get(TrackingServer.CAR_ID).gps.location;

        assertTrue(mapOf(main).clickMarker(new LatLng(at.lat, at.lng)));
        host.follow();
        assertEquals("Service car", text(main, R.id.trackerLabelText));
        // Selecting the car by its marker centres the camera on exactly that position.
        assertEquals(new LatLng(at.lat, at.lng), mapOf(main).getCameraPosition().target);
        // find fails unless the state panel shows the parked time.
        host.find("Parked for 0 min");

        pick("Delivery van");
        assertEquals("Delivery van", text(main, R.id.trackerLabelText));
        // The status chip shows the van's status; tapping it opens a popup with the same status in
        // lower case.
        assertEquals("On duty", text(main, R.id.viewStatus));
        host.tap("On duty");
        host.find("on duty");
    }

    /** Show type (all / selected / group) and follow. */
    @Test
    public void showTypeHidesTheOthersAndFollowKeepsTheTrackerInView() throws Exception {
        MapActivity main = signInDemo();
        pick("Service car");
        // "Selected tracker" must leave only the picked car's markers visible.
        choose(main, R.id.trackerTypeSelectButton, "Selected tracker");
        TrackerLocation car = main.state.getSourceStates().get(TrackingServer.CAR_ID).gps.location;
        // Positions go into a set, so the car's icon and its label at one point count once; the
        // set must then be just the car's position.
        Set<LatLng> shown = new HashSet<>();
        for (Marker marker : mapOf(main).getMarkers()) {
            // The cast assumes every marker on this map is a MarkerView.
            if (((MarkerView) marker).isVisible()) shown.add(marker.getPosition());
        }
        assertEquals(Collections.singleton(new LatLng(car.lat, car.lng)), shown);

        // In follow mode, a move of the car on the server and one ten-second refresh must bring
        // the camera to the new point.
        choose(main, R.id.trackerTypeSelectButton, "Follow the selected tracker");
        host.engine.server.move(TrackingServer.CAR_ID, 52.5150, 13.3900, 35);
        host.pass(10);
        assertEquals(new LatLng(52.5150, 13.3900), mapOf(main).getCameraPosition().target);
    }

    /** Map type and traffic. */
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void mapTypeAndTrafficChangeTheMapAndStayForTheNextStart() throws Exception {
        MapActivity main = signInDemo();
        GoogleMap map = ((GoogleMapPresenter) main.getMapPresenter()).getMap();

        // Satellite and Traffic are chosen in two passes through the map type menu, and both stay
        // on together.
        choose(main, R.id.mapTypeSelectButton, "Satellite");
        choose(main, R.id.mapTypeSelectButton, "Traffic");
        // 2 is GoogleMap's MAP_TYPE_SATELLITE constant.
        assertEquals(2, map.getMapType());
        assertTrue(map.isTrafficEnabled());

        // launch starts the app again with a new main screen and a new GoogleMap; type, traffic
        // and camera target must come back as they were left.
        GoogleMap next = ((GoogleMapPresenter) ((MapActivity) host.launch()).getMapPresenter()).getMap();
        assertTrue(next != map);
        assertEquals(2, next.getMapType());
        assertTrue(next.isTrafficEnabled());
        assertEquals(map.getCameraPosition().target, next.getCameraPosition().target);
    }

    /** Unread events pane and badge; open an event on the map. */
    @Test
    public void unreadEventsPaneOpensAnEventOnTheMap() throws Exception {
        MapActivity main = signInDemo();
        assertTrue(unreadIcon(main) instanceof LayerDrawable);
        // The server's unread count is read before the pane opens, to compare after the tap.
        int unread = server("history/unread/count").get("count").asInt();

        main.findViewById(R.id.unread_events_action).performClick();
        host.follow();
        host.frames();
        // Tapping the event opens it on the map and marks it read, leaving one fewer unread on the
        // server.
        host.tap("Delivery van: entered zone Potsdamer Platz");
        host.frames();

        assertEquals(unread - 1, server("history/unread/count").get("count").asInt());
        // The camera goes to the event's point, where a selected marker titled "Event" is shown.
        assertEquals(new LatLng(52.5096, 13.3759), mapOf(main).getCameraPosition().target);
        assertEquals("Event", mapOf(main).getSelectedMarkers().get(0).getTitle());
    }

    /** Event history pane. */
    @Test
    public void eventHistoryListsAPeriodAndGoesBackToTheForm() throws Exception {
        MapActivity main = signInDemo();
        pick("Delivery van");
        host.menu("Event history");
        host.tap("Yesterday");
        host.tap("Show events");
        host.frames();
        host.tap("Delivery van: entered zone Potsdamer Platz");
        host.frames();
        // Tapping the event moves the camera to the same point as from the unread pane.
        assertEquals(new LatLng(52.5096, 13.3759), mapOf(main).getCameraPosition().target);

        host.menu("Event history");
        // Opened again, the pane offers "Back to the period", which must lead back to the form
        // with its Show events button.
        host.tap("Back to the period");
        host.frames();
        host.find("Show events");
    }

    /** Tracks pane: period, date picker, list, draw a track, options, totals. */
    @Test
    public void tracksPaneListsAndDrawsTheTripsOfAPeriod() throws Exception {
        MapActivity main = signInDemo();
        pick("Delivery van");
        host.menu("Tracks");
        // "From – to" switches the period to a custom range, whose two date fields the loop sets.
        host.tap("From – to");
        // Yesterday, a day that has passed: the stand-in reports no trip before it ends.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Each date field opens a picker dialog; one second passes for it to show, then its
        // DatePicker is found from the OK button's root view.
        for (int date : new int[] {R.id.fromDate, R.id.toDate}) {
            main.findViewById(date).performClick();
            host.pass(1);
            // DatePicker months start at 0 while Joda's getMonthOfYear starts at 1, hence the
            // minus one: March is 3 in Joda and 2 in the picker.
            AppHost.first(host.find("OK").getRootView(), DatePicker.class)
                    .updateDate(yesterday.getYear(), yesterday.getMonthOfYear() - 1, yesterday.getDayOfMonth());
            host.tap("OK");
        }
        host.tap("Track options");
        // "Split into trips" is turned on before Show tracks, so the list holds single trips.
        host.tap("Split into trips");
        host.tap("Show tracks");
        host.frames();
        // The morning's two legs as one track, its times in the account's zone.
        assertEquals(Arrays.asList("8:00 AM Karl-Marx-Allee 90, 10243 Berlin", "8:14 AM Potsdamer Platz 1, 10785 Berlin",
                "4.7 km", "14 min"), AppHost.texts(main.findViewById(R.id.secondaryDrawer)).subList(1, 5));
        // find fails unless the pane reports 3 tracks for the day.
        host.find("3 tracks");

        // Tapping a track's first row draws it, which adds markers titled "Track start" and "Track
        // end" to the map.
        host.tap("8:00 AM Karl-Marx-Allee 90, 10243 Berlin");
        host.frames();
        List<String> titles = new ArrayList<>();
        for (Marker marker : mapOf(main).getMarkers()) titles.add(marker.getTitle());
        assertTrue(titles.containsAll(Arrays.asList("Track start", "Track end")));
    }

    /** Check-in (at most every 2 h). */
    @Test
    public void checkInIsSentAtMostEveryTwoHours() throws Exception {
        // As in a new process: no check-in of an earlier test in this JVM counts.
        Throttle.reset("CHECKIN");
        signInDemo();
        // Sign-in sends one check-in.
        assertEquals(1, host.engine.server.calls("user/audit/checkin"));

        // A second start within the two hours sends none, so the count stays 1.
        assertTrue(host.launch() instanceof MapActivity);
        assertEquals(1, host.engine.server.calls("user/audit/checkin"));
    }

    /** The service web screen, with no network when the button is tapped (StartTest opens the notice online). */
    @Test
    public void serviceScreenWaitsForTheNetworkAndThenShowsTheNotice() throws Exception {
        MapActivity main = signInDemo();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the button is tried offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the Service button shows the offline notice instead of the web
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        host.tap("Service");
        host.find("No network connection");
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry with the network back must open the web screen, which must have loaded the notice
        // page.
        Activity service = host.tap("Retry");

        assertTrue(service instanceof ServiceWebActivity);
        assertEquals("https://monitor-config.example/mobile-migration/notice.html",
                shadowOf((WebView) service.findViewById(R.id.contentWebView)).getLastLoadedUrl());
    }

    /** Tracker not found or removed; back moves the task to back. */
    @Test
    public void aTrackerGoneFromTheServerReloadsTheScreenAndBackMovesTheTaskToBack() throws Exception {
        MapActivity main = signInDemo();
        pick("Delivery van");
        // Deletes the van on the server while it is still selected on the screen.
        server("tracker/delete", "trackerId", String.valueOf(TrackingServer.VAN_ID));
        host.menu("Tracks");
        // Requesting its tracks then fails with a toast, and the screen reloads as a new
        // MapActivity without the van.
        host.tap("Show tracks");

        assertEquals("The tracker was not found", ShadowToast.getTextOfLatestToast());
        MapActivity reloaded = (MapActivity) host.current();
        assertNotEquals(main, reloaded);
        host.openDrawer();
        assertFalse(AppHost.texts(reloaded.getTrackerList()).contains("Delivery van"));

        // Back on the main screen moves the task to the back instead of finishing the activity.
        host.back();
        assertTrue(shadowOf(reloaded).isTaskMovedToBack());
        assertFalse(reloaded.isFinishing());
    }

    /** The system's permission dialog answered with Allow: it grants what the manifest declares. */
    private void allow(Activity screen) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        List<String> declared = Arrays.asList(screen.getPackageManager()
                .getPackageInfo(screen.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A new int array is all zeros and 0 is PERMISSION_GRANTED, so only undeclared permissions
        // need an explicit DENIED entry.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (declared.contains(asked.requestedPermissions[i])) {
                // Declared ones are also granted on the application, so later permission checks
                // pass as well as the callback.
                shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions[i]);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // The results go back with the request's own code, as the system would send them.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        host.follow();
    }

    /** The texts of the drawer's list, from its top. */
    private List<String> drawer(MapActivity main) {
        // Scrolls to the top and idles the main looper so the list lays out its first rows before
        // their texts are read.
        main.getTrackerList().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return AppHost.texts(main.getTrackerList());
    }

    /** The texts of the drawer row that shows this text. */
    private List<String> rowOf(String text) {
        // The found view's parent is taken as the row, and all texts of that row come back.
        return AppHost.texts((View) host.find(text).getParent());
    }

    /** The unread events action's icon: with the count's badge over it, a LayerDrawable. */
    private static Drawable unreadIcon(MapActivity main) {
        return shadowOf(main).getOptionsMenu().findItem(R.id.unread_events_action).getIcon();
    }

    /** Taps the button, then the item of what it opens. */
    private void choose(Activity screen, int button, String item) throws Exception {
        // follow lets whatever the button opens show before its item is tapped.
        screen.findViewById(button).performClick();
        host.follow();
        host.tap(item);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<Marker> markersAt(MapboxMap map, LatLng position) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Positions are compared with equals, so only markers at exactly that point count; a
            // tracker's icon and its label marker both match.
            if (marker.getPosition().equals(position)) found.add(marker);
        }
        return found;
    }

    /** A device with Google Play services: the main screen takes the Google map. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        /**
         * Returning SUCCESS for any context makes the app see Play services as present.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}

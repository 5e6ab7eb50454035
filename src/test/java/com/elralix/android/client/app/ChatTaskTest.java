/*
 * Drives the whole app through the AppHost helper from the main screen: the chat list and
 * conversations, push messages, the task list, task and route details, and reassigning work. Each
 * test acts as a user would, with the drawer, taps, menus, pulls and search, then checks both the
 * texts on screen and the server's data read back through server(...) calls. The helpers at the
 * bottom find rows by the view ids they contain and walk to the courier's task list, so every task
 * test enters the task screens by the same path.
 */
package com.elralix.android.client.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.chat.MarkMessageReadRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.client.app.gcm.GcmIntentService;
import com.elralix.android.client.app.task.SelectEmployeeActivity;
import com.elralix.android.client.app.task.TaskDetailsActivity;
import com.elralix.android.client.app.task.TaskListActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.lacak.live.R;
import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat and tasks, from the main screen as the user opens them. */
public class ChatTaskTest extends WholeAppTest {

    /**
     * The van's tracker id as a string, the form that request parameters take here.
     */
    private static final String VAN = String.valueOf(TrackingServer.VAN_ID);

    @Test
    public void chatListShowsUnreadCountsRefreshesOnPullAndMarksAllRead() throws Exception {
        signInDemo();
        host.openDrawer();
        Activity chat = host.tap("Chat");
        // The chat list must leave out the service car, while the van and the phone rows carry
        // unread badges of 2 and 1.
        assertFalse(texts().contains("Service car"));
        assertEquals("2", badge("Delivery van"));
        assertEquals("1", badge("Courier phone"));

        // A new message from the phone raises its unread count from 1 to 2, but the list shows
        // this only after the pull reloads it.
        host.engine.server.deviceSays(TrackingServer.PHONE_ID, "Gate is closed");
        SwipeRefreshLayout pull = AppHost.first(chat.getWindow().getDecorView(), SwipeRefreshLayout.class);
        pullDown(pull);
        assertEquals("2", badge("Courier phone"));
        // The refresh indicator must stop once the reload has been answered.
        assertFalse(pull.isRefreshing());

        host.menu("Mark all as read");
        // Null means the row's counter view is hidden.
        assertNull(badge("Delivery van"));
        assertNull(badge("Courier phone"));
    }

    @Test
    public void conversationShowsLatestSendsLoadsOlderAndUpdatesOnPush() throws Exception {
        storeDemoSession();
        // Twenty messages are sent before launch, so the conversation holds more than one page;
        // the list shows the newest first, so its first text is one of these notes.
        for (int i = 0; i < 20; i++) {
            server("tracker/chat/send", "trackerId", VAN, "text", "Note " + i);
        }
        host.launch();
        host.openDrawer();
        host.tap("Chat");
        Activity chat = host.tap("Delivery van");
        assertTrue(texts().get(0).startsWith("Note "));
        // Sent while the older page is still coming.
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        // Scrolling to the last item asks for the older page, and follow waits until that request
        // has been answered.
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        host.follow();

        EditText input = chat.findViewById(R.id.edit_text_out);
        input.setText("Back at 5");
        host.tap("Send");
        assertEquals("Back at 5", texts().get(0));
        // After a send the input is cleared, and the server holds the text as the van's newest
        // message.
        assertEquals("", input.getText().toString());
        assertEquals("Back at 5", newestOfVan().path("text").asText());

        Bundle push = new Bundle();
        push.putString("type", "chat_msg_from_device");
        push.putString("chat_message", host.engine.server.deviceSays(TrackingServer.VAN_ID, "Gate code please").toString());
        // Hands the push straight to the GCM service; the open conversation must show the message
        // first and mark it read on the server.
        Robolectric.setupService(GcmIntentService.class).onMessageReceived("gcm", push);
        host.follow();
        assertEquals("Gate code please", texts().get(0));
        assertEquals("READ", newestOfVan().path("status").asText());

        // Two rounds of scrolling to the end, with one second of the app's clock between them,
        // page further back until the older text can be found.
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        host.pass(1);
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        host.follow();
        host.find("Please call the office when you arrive");
    }

    /** Two requests of one kind in flight together (two messages marked read) are each sent and answered. */
    @Test
    public void requestsInFlightTogetherAreEachSentAndAnswered() throws Exception {
        storeDemoSession();
        MapActivity main = (MapActivity) host.launch();
        final List<SuccessResponse> answers = new ArrayList<>();
        // Sends one MarkMessageReadRequest for each unread incoming van message without waiting
        // between them, so the requests overlap; two answers are expected.
        for (JsonNode message : server("tracker/chat/list", "trackerId", VAN).path("list")) {
            if (message.path("type").asText().equals("INCOMING") && !message.path("status").asText().equals("READ")) {
                main.getApiCaller().executeRequest(new MarkMessageReadRequest(message.path("id").asInt()),
                        new ApiCallback<SuccessResponse>(main) {
                            @Override
                            protected void onSuccess(SuccessResponse response) {
                                answers.add(response);
                            }
                        });
            }
        }
        host.follow();

        assertEquals(2, answers.size());
        // Once both requests are answered, the server's unread count map has no entry for the van.
        assertFalse(server("tracker/chat/unread/count").path("value").has(VAN));
    }

    @Test
    public void taskListOfTheTrackerSearchesAndOpensTheAssignChoice() throws Exception {
        Activity list = openTasks();
        List<String> shown = texts();
        // The unfiltered list shows one task but not the other; the "vip" query reverses this.
        assertTrue(shown.contains("Deliver parcel"));
        assertFalse(shown.contains("Pick up documents"));

        search(list, "vip");
        shown = texts();
        assertTrue(shown.contains("Pick up documents"));
        assertFalse(shown.contains("Deliver parcel"));

        assertTrue(assign("Pick up documents") instanceof SelectEmployeeActivity);
        // In the assign choice the unassigned row starts selected, which its select indicator
        // shows.
        View unassigned = holding(host.find(list.getString(R.string.unassigned)), R.id.selectIndicator);
        assertEquals(View.VISIBLE, unassigned.findViewById(R.id.selectIndicator).getVisibility());
    }

    @Test
    public void taskDetailsShowTheTaskOnTheMapAndGiveDirections() throws Exception {
        openTasks();
        Activity details = host.tap("Deliver parcel");
        List<String> shown = texts();
        for (String text : new String[] {"Assigned", "Alexanderplatz 1, 10178 Berlin", "External ID: ORD-1001",
                "Schmidt Anna", "Courier phone", "Urgent", "Fragile"}) {
            assertTrue(text, shown.contains(text));
        }
        // The expected marker positions come from the server's task location and from the
        // courier's GPS fix in the details screen's state; both must match a marker exactly.
        JsonNode place = server("task/read", "taskId", "101").path("value").path("location");
        TrackerLocation courier = ((TaskDetailsActivity) details).state.getSourceStates().get(TrackingServer.PHONE_ID).gps.location;
        List<LatLng> marked = new ArrayList<>();
        for (Marker marker : mapOf(details).getMarkers()) {
            marked.add(marker.getPosition());
        }
        assertTrue(marked.contains(new LatLng(place.path("lat").asDouble(), place.path("lng").asDouble())));
        assertTrue(marked.contains(new LatLng(courier.lat, courier.lng)));

        // Registers a navigation app for google.navigation view intents, so the Directions tap
        // resolves outside the app; AppHost records it in external, and the last entry must carry
        // the task's coordinates as lat,lng.
        ComponentName navigator = new ComponentName("com.example.navigator", "com.example.navigator.Navigate");
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(navigator);
        IntentFilter navigation = new IntentFilter(Intent.ACTION_VIEW);
        navigation.addDataScheme("google.navigation");
        navigation.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(navigator, navigation);
        host.tap("Directions");
        assertEquals("google.navigation:q=" + place.path("lat").asText() + "," + place.path("lng").asText(),
                host.external.get(host.external.size() - 1).getDataString());
    }

    @Test
    public void routeDetailsListCheckpointsThatOpenTheirDetails() throws Exception {
        search(openTasks(), "");
        Activity route = host.tap("City route");
        List<String> shown = texts();
        assertTrue(shown.contains("Weber Jonas"));
        assertTrue(shown.contains("Stop 1: Depot"));
        RecyclerView checkpoints = route.findViewById(R.id.checkpointList);
        // Scrolls so the third stop's row is bound, because find only sees visible views.
        checkpoints.scrollToPosition(3);
        host.follow();
        host.find("Stop 3: Potsdamer Platz");

        // A checkpoint opens the same details screen as a task, here showing its delayed status.
        Activity checkpoint = host.tap("Stop 2: Tempelhof");
        assertTrue(checkpoint instanceof TaskDetailsActivity);
        assertTrue(texts().contains("Delayed"));
    }

    @Test
    public void reassignSortsByDistanceAndAsksBeforeLeavingUnsaved() throws Exception {
        openTasks();
        Activity choice = assign("Deliver parcel");
        host.tap(choice.getString(R.string.sort));
        host.tap("Distance");
        RecyclerView rows = choice.findViewById(R.id.employeeRecyclerView);
        float nearest = 0;
        // Skips the first row and checks that distances never decrease; a hidden distance counts
        // as Float.MAX_VALUE, so rows without a distance must come last.
        for (int i = 1; i < rows.getChildCount(); i++) {
            TextView distance = rows.getChildAt(i).findViewById(R.id.distanceText);
            float km = distance.getVisibility() == View.VISIBLE
                    ? Float.parseFloat(distance.getText().toString().replace(" km", "")) : Float.MAX_VALUE;
            assertTrue(km >= nearest);
            nearest = km;
        }

        host.tap("Delivery van");
        // Taps the toolbar's first image button after changing the choice; the app must then ask
        // whether to save the changes.
        AppHost.first(AppHost.first(choice.getWindow().getDecorView(), Toolbar.class), ImageButton.class).performClick();
        host.follow();
        host.find(choice.getString(R.string.save_changes));
        // Answering yes returns to the task list, shows the reassigned toast and moves task 101 to
        // the van on the server.
        assertTrue(host.tap(choice.getString(android.R.string.yes)) instanceof TaskListActivity);
        assertEquals(choice.getString(R.string.task_reassigned), ShadowToast.getTextOfLatestToast());
        assertEquals(TrackingServer.VAN_ID, server("task/read", "taskId", "101").path("value").path("trackerId").asInt());
    }

    @Test
    public void routeMeasuresFromItsFirstCheckpointAndSavesAsUnassigned() throws Exception {
        search(openTasks(), "");
        Activity choice = assign("City route");
        // At least one row of the choice shows a distance in km for the route.
        assertTrue(texts().toString().contains(" km"));

        host.tap(choice.getString(R.string.unassigned));
        assertTrue(host.tap(choice.getString(R.string.save)) instanceof TaskListActivity);
        JsonNode route = server("task/route/read", "routeId", "201").path("value");
        // Saving as unassigned leaves the route with a null tracker and the status "unassigned".
        assertTrue(route.path("trackerId").isNull());
        assertEquals("unassigned", route.path("status").asText());
    }

    /** A route and its checkpoint open on a tracker that no employee has, while an employee without a tracker is listed. */
    @Test
    public void routeOnATrackerWithoutEmployeeOpensWithItsCheckpoint() throws Exception {
        search(openTasks(), "");
        // Assigns the route to the car directly on the server before its row is tapped; both the
        // route screen and the checkpoint screen must then show the car.
        server("task/route/assign", "routeId", "201", "trackerId", String.valueOf(TrackingServer.CAR_ID));
        host.tap("City route");
        assertTrue(texts().contains("Service car"));
        host.tap("Stop 2: Tempelhof");
        assertTrue(texts().contains("Service car"));
    }

    /** From the main screen: the courier's details, then its task card's task list. */
    private Activity openTasks() throws Exception {
        signInDemo();
        // Picks the courier on the main screen, opens its details from the menu, opens the tasks
        // card's header menu and taps its tasks item.
        pick("Courier phone");
        host.menu(RuntimeEnvironment.getApplication().getString(R.string.tracker_details));
        holding(host.find(RuntimeEnvironment.getApplication().getString(R.string.tasks)), R.id.cardHeaderMenuButton)
                .findViewById(R.id.cardHeaderMenuButton).performClick();
        host.follow();
        return host.tap(RuntimeEnvironment.getApplication().getString(R.string.tasks));
    }

    private Activity search(Activity list, String text) throws Exception {
        AppHost.first(list.getWindow().getDecorView(), SearchView.class).setQuery(text, false);
        return host.follow();
    }

    /** Taps the assign button of a task list row, which the row shows. */
    private Activity assign(String task) throws Exception {
        // Climbs from the row text to the view holding the assign button; the button must be shown
        // before it is clicked.
        View button = holding(host.find(task), R.id.assignButton).findViewById(R.id.assignButton);
        assertTrue(task, button.isShown());
        button.performClick();
        return host.follow();
    }

    private JsonNode newestOfVan() {
        // With a limit of 1 the list holds only the newest message, taken as its first entry.
        return server("tracker/chat/list", "trackerId", VAN, "limit", "1").path("list").get(0);
    }

    /** The view that holds a view of this id, from the view up. */
    private static View holding(View view, int id) {
        // Climbs the parents until one holds a view with this id; started from a row's text, this
        // yields that row.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The unread badge of a chat list row, or null when it has none. */
    private String badge(String tracker) {
        View row = holding(host.find(tracker), R.id.unreadCounter);
        return row.findViewById(R.id.unreadCounter).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.unreadCountText)).getText().toString() : null;
    }

    /** Pulls a view down with a finger, as far as the screen goes, and lets its animation run. */
    private void pullDown(View view) throws Exception {
        // All events share one timestamp. The moves go down in 20-pixel steps from y 0 to the
        // view's height, so a view 100 high gets six moves (0, 20, ..., 100) before the finger
        // lifts at the bottom, and frames lets the refresh animation and the reload run.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 0; y <= view.getHeight(); y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight(), 0));
        host.frames();
    }
}

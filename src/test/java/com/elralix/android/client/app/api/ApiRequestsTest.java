package com.elralix.android.client.app.api;

import com.elralix.android.client.app.api.chat.MessageListRequest;
import com.elralix.android.client.app.api.history.tracker.HistoryTrackerListRequest;
import com.elralix.android.client.app.api.task.TaskListRequest;
import com.elralix.android.client.app.api.tracker.GetInputsRequest;
import com.elralix.android.client.app.api.tracker.GetInputsResponse;
import com.elralix.android.client.app.api.tracker.GetReadingsRequest;
import com.elralix.android.client.app.api.user.UserAuthRequest;
import com.elralix.android.client.app.entity.ChatMessage;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.tracker.InputsState;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Request classes whose own code can break: how they send their fields and how their replies are
 * read.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    private SpiceHost host;
    private String hash;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own host, which starts its own server on a free port, so no state
        // carries over between tests.
        host = new SpiceHost();
        // execute leaves result null when the request fails or the wait runs out, so a failed
        // sign-in surfaces here as a NullPointerException.
        hash = host.execute(new UserAuthRequest(TrackingServer.DEMO_LOGIN, TrackingServer.DEMO_PASSWORD, null)).result.hash;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void trackerRepliesReadNestedObjectsEnumsAndDates() throws Exception {
        InputsState inputs = new InputsState();
        GetInputsResponse inputsResponse = host.execute(new GetInputsRequest(hash, TrackingServer.VAN_ID)).result;
        inputs.update(inputsResponse);
        // update must turn every input in the reply into one state entry, and the van's data must
        // report ignition.
        assertEquals(inputsResponse.inputs.size(), inputs.inputStates.size());
        assertTrue(inputs.hasIgnition());

        assertNotNull(host.execute(new GetReadingsRequest(hash, TrackingServer.VAN_ID)).result.findBoardVoltage().value);

        // Non-null getType and getSubmitTime on the first message show that its enum and date
        // fields were parsed.
        List<ChatMessage> messages = host.execute(new MessageListRequest(TrackingServer.VAN_ID, 5, hash, DateTime.now())).result.getList();
        assertFalse(messages.isEmpty());
        assertNotNull(messages.get(0).getType());
        assertNotNull(messages.get(0).getSubmitTime());
    }

    @Test
    public void periodListsSendTheirBoundsIdsAndLimit() throws Exception {
        DateTime to = DateTime.now();
        DateTime from = to.minusDays(1);
        List<TrackerHistoryEntry> events = host.execute(new HistoryTrackerListRequest(hash,
                TrackingServer.VAN_ID, 2, from, to, false)).result.list;
        // The limit of 2 must reach the server: exactly two events come back, newest first, and
        // both fall after from.
        assertEquals(2, events.size());
        assertTrue(events.get(0).time.isAfter(events.get(1).time));
        assertTrue(events.get(1).time.isAfter(from));

        Set<Integer> trackers = new HashSet<>(Arrays.asList(TrackingServer.PHONE_ID));
        // Only the phone is asked for, so every task must belong to it. The isEmpty check comes
        // first because an empty list would pass the loop unchecked.
        List<TaskEntry> tasks = host.execute(new TaskListRequest(trackers, new Interval(from, to.plusDays(1)), hash)).result.getList();
        assertFalse(tasks.isEmpty());
        for (TaskEntry task : tasks) {
            assertEquals(Integer.valueOf(TrackingServer.PHONE_ID), task.trackerId);
        }
    }
}

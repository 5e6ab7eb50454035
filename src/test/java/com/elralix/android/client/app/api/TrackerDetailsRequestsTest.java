package com.elralix.android.client.app.api;

import android.os.Looper;

import com.elralix.android.client.app.api.tracker.counter.CounterRequest;
import com.elralix.android.client.app.api.tracker.counter.CounterResponse;
import com.elralix.android.client.app.api.user.UserAuthRequest;
import com.elralix.android.client.app.entity.tracker.CounterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The requests of the tracker details screen, as its request engine sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerDetailsRequestsTest {

    private SpiceHost host;
    private String hash;

    @Before
    public void setUp() throws Exception {
        host = new SpiceHost();
        hash = host.execute(new UserAuthRequest(TrackingServer.DEMO_LOGIN, TrackingServer.DEMO_PASSWORD, null)).result.hash;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void counterReadsSentTogetherAreEachAnsweredOnTheirOwn() throws Exception {
        SpiceHost.Outcome<CounterResponse> odometer = new SpiceHost.Outcome<>();
        SpiceHost.Outcome<CounterResponse> engineHours = new SpiceHost.Outcome<>();
        send(new CounterRequest(TrackingServer.VAN_ID, CounterType.odometer, hash), odometer);
        send(new CounterRequest(TrackingServer.VAN_ID, CounterType.engine_hours, hash), engineHours);
        for (int i = 0; i < 1000 && !(odometer.done && engineHours.done); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(48213.7, odometer.result.value, 0.01);
        assertEquals(1532.5, engineHours.result.value, 0.01);
        assertEquals(2, host.server.calls("tracker/counter/read"));
    }

    /** Sends the request with the cache key that SpiceApiCaller gives it. */
    private <T> void send(ApiRequest<T> request, SpiceHost.Outcome<T> outcome) {
        host.spiceManager.execute(request, request.getResultType().getName(), -1L, outcome);
    }
}

package com.elralix.android.client.app.api;

import com.elralix.android.client.app.api.user.AuthResponse;
import com.elralix.android.client.app.api.user.UserAuthRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiEngineTest {

    private SpiceHost host;

    @Before
    public void setUp() throws Exception {
        host = new SpiceHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void signInRequestReachesTheServerAndItsReplyComesBackAsTheResponseClass() throws Exception {
        SpiceHost.Outcome<AuthResponse> outcome = host.execute(
                new UserAuthRequest(TrackingServer.DEMO_LOGIN, TrackingServer.DEMO_PASSWORD, null));

        assertNull(outcome.failure);
        assertNotNull(outcome.result.hash);
    }

    @Test
    public void errorReplyArrivesAsApiErrorExceptionWithTheServerCode() throws Exception {
        SpiceHost.Outcome<AuthResponse> outcome = host.execute(
                new UserAuthRequest(TrackingServer.DEMO_LOGIN, "wrong", null));

        assertNull(outcome.result);
        assertTrue(outcome.failure.getCause() instanceof ApiErrorException);
        assertEquals(Integer.valueOf(102), ((ApiErrorException) outcome.failure.getCause()).getError().code);
    }
}

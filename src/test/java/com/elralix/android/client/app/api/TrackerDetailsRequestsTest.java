package com.elralix.android.client.app.api;

import com.elralix.android.client.app.api.geocoder.GeocoderRequest;
import com.elralix.android.client.app.api.tracker.GetDiagnosticsRequest;
import com.elralix.android.client.app.api.tracker.GetLastGpsPointRequest;
import com.elralix.android.client.app.api.tracker.GetStatesRequest;
import com.elralix.android.client.app.api.tracker.alarm_mode.AlarmModeReadRequest;
import com.elralix.android.client.app.api.tracker.alarm_mode.AlarmModeSetRequest;
import com.elralix.android.client.app.api.tracker.counter.CounterRequest;
import com.elralix.android.client.app.api.tracker.counter.CounterSetRequest;
import com.elralix.android.client.app.api.tracker.engine_immobilizer.ImmobilizerReadRequest;
import com.elralix.android.client.app.api.tracker.engine_immobilizer.ImmobilizerSetRequest;
import com.elralix.android.client.app.api.tracker.output.OutputSetAllRequest;
import com.elralix.android.client.app.api.tracker.output.OutputSetRequest;
import com.elralix.android.client.app.api.tracker.status.AssignStatusRequest;
import com.elralix.android.client.app.api.tracker.status.StatusListRequest;
import com.elralix.android.client.app.api.tracker.status.StatusListingRequest;
import com.elralix.android.client.app.api.tracker.status.TrackerStatusRequest;
import com.elralix.android.client.app.api.tracker.status.TrackerStatusResponse;
import com.elralix.android.client.app.api.user.UserAuthRequest;
import com.elralix.android.client.app.entity.gis.GeocoderType;
import com.elralix.android.client.app.entity.tracker.CounterType;
import com.elralix.android.client.app.entity.tracker.DiagnosticState;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.commons.entity.status.Status;
import com.elralix.android.commons.entity.status.StatusChange;
import com.elralix.android.commons.entity.status.StatusChangeOrigin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The requests of the tracker details screen: what they send and how their replies are read.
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
    public void countersAreReadAndCorrected() throws Exception {
        int van = TrackingServer.VAN_ID;
        assertEquals(48213.7, host.execute(new CounterRequest(van, CounterType.odometer, hash)).result.value, 0.01);
        assertNotNull(host.execute(new CounterSetRequest(van, CounterType.engine_hours, 1600.5f, hash)).result);
        assertEquals(1600.5, host.execute(new CounterRequest(van, CounterType.engine_hours, hash)).result.value, 0.01);
    }

    @Test
    public void outputsAlarmModeAndImmobilizerAreSwitched() throws Exception {
        int car = TrackingServer.CAR_ID;
        assertTrue(host.execute(new AlarmModeReadRequest(hash, car)).result.enabled);
        assertNotNull(host.execute(new AlarmModeSetRequest(hash, car, false)).result);
        assertFalse(host.execute(new AlarmModeReadRequest(hash, car)).result.enabled);
        assertNotNull(host.execute(new ImmobilizerSetRequest(hash, car, true)).result);
        assertTrue(host.execute(new ImmobilizerReadRequest(hash, car)).result.enabled);

        assertNotNull(host.execute(new OutputSetRequest(hash, car, 2, true)).result);
        assertEquals(Arrays.asList(false, true), outputsOf(car));
        assertNotNull(host.execute(new OutputSetAllRequest(hash, car, new ArrayList<>(Arrays.asList(true, false)))).result);
        assertEquals(Arrays.asList(true, false), outputsOf(car));
    }

    private List<Boolean> outputsOf(int trackerId) throws Exception {
        return host.execute(new GetStatesRequest(hash, Collections.singletonList(trackerId))).result.states.get(trackerId).outputs;
    }

    @Test
    public void statusesAreListedReadAndAssigned() throws Exception {
        assertTrue(host.execute(new StatusListingRequest(hash)).result.list.get(0).id > 0);
        List<Status> statuses = host.execute(new StatusListRequest(1, hash)).result.list;
        assertEquals(3, statuses.size());

        TrackerStatusResponse status = host.execute(new TrackerStatusRequest(hash, TrackingServer.VAN_ID)).result;
        assertEquals(0, statuses.indexOf(status.currentStatus));

        StatusChange change = host.execute(new AssignStatusRequest(TrackingServer.VAN_ID, statuses.get(1).id, hash)).result.lastChange;
        assertEquals(StatusChangeOrigin.supervisor, change.origin);
        assertEquals(statuses.get(1).id, change.statusId);
        status.update(host.execute(new TrackerStatusRequest(hash, TrackingServer.VAN_ID)).result);
        assertEquals(statuses.get(1).label, status.currentStatus.label);
    }

    @Test
    public void diagnosticsAddressAndLastPointAreRead() throws Exception {
        DiagnosticState diagnostics = new DiagnosticState();
        assertTrue(diagnostics.isEmpty());
        diagnostics.update(host.execute(new GetDiagnosticsRequest(hash, TrackingServer.VAN_ID)).result);
        assertFalse(diagnostics.isEmpty());
        assertEquals("1", diagnostics.states.get("obd_mil_status"));
        assertNotNull(diagnostics.diagnosticInputs.updateTime);

        TrackerLocation location = host.execute(new GetLastGpsPointRequest(hash, TrackingServer.VAN_ID)).result.value;
        assertTrue(location.isValid());
        assertFalse(host.execute(new GeocoderRequest(GeocoderType.osm, hash, location)).result.value.isEmpty());
    }
}

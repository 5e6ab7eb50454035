package com.elralix.android.client.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elralix.android.client.app.entity.tracker.Group;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.login.LoginActivity;
import com.elralix.android.client.app.view.TrackerGroupAdapter;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.lacak.live.R;
import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignInTest extends WholeAppTest {

    @Test
    public void demoAccountLandsOnTheMainScreenWithItsTrackers() throws Exception {
        MapActivity main = signInDemo();

        TrackerGroupAdapter drawer = main.getTrackerListAdapter();
        List<String> listed = new ArrayList<>();
        for (int group = 0; group < drawer.getGroupCount(); group++) {
            listed.add(((Group) drawer.getGroup(group)).title);
            for (int child = 0; child < drawer.getChildrenCount(group); child++) {
                listed.add(((TrackerInfo) drawer.getChild(group, child)).label);
            }
        }
        List<String> expected = new ArrayList<>();
        for (Group group : main.state.getVisibleGroups()) {
            expected.add(group.title);
            for (TrackerInfo tracker : main.state.getTrackersByGroup().get(group.id)) {
                expected.add(tracker.label);
            }
        }
        assertEquals(expected, listed);
        assertTrue(listed.contains("Vehicles"));

        Set<LatLng> located = new HashSet<>();
        for (SourceState tracker : main.state.getSourceStates().values()) {
            if (tracker.gps != null && tracker.gps.location.isValid()) {
                located.add(new LatLng(tracker.gps.location.lat, tracker.gps.location.lng));
            }
        }
        Set<LatLng> marked = new HashSet<>();
        for (Marker marker : mapOf(main.getWindow().getDecorView()).getMarkers()) {
            marked.add(marker.getPosition());
        }
        assertTrue(marked.containsAll(located));
        assertTrue(located.size() > 1);
    }

    @Test
    public void wrongPasswordStaysOnTheSignInScreenWithTheMessage() throws Exception {
        Activity screen = signIn(TrackingServer.DEMO_LOGIN, "wrong");

        assertTrue(screen instanceof LoginActivity);
        assertEquals(screen.getString(R.string.login_invalid_credentials_toast), ShadowToast.getTextOfLatestToast());
    }

    private MapboxMap mapOf(View view) throws Exception {
        final MapboxMap[] map = new MapboxMap[1];
        findMapView(view).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map[0] = mapboxMap;
            }
        });
        host.follow();
        return map[0];
    }

    private static MapView findMapView(View view) {
        if (view instanceof MapView) return (MapView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = findMapView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

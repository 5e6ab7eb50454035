package com.elralix.android.client.app;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import app.core.PrefsStore;

import com.fasterxml.jackson.databind.JsonNode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.lacak.live.R;
import standin.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the whole app: each test runs it from the launcher in an AppHost with its own
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WholeAppTest {

    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.engine.stop();
    }

    /** Launches the app and signs in on the sign-in screen as the user types it. */
    protected Activity signIn(String login, String password) throws Exception {
        Activity loginScreen = host.launch();
        ((EditText) loginScreen.findViewById(R.id.login_username_input)).setText(login);
        ((EditText) loginScreen.findViewById(R.id.login_password_input)).setText(password);
        return host.tap(loginScreen.getString(R.string.login_button_label));
    }

    /** Launches the app signed in to the demo account: the main screen. */
    protected MapActivity signInDemo() throws Exception {
        return (MapActivity) signIn(TrackingServer.DEMO_LOGIN, TrackingServer.DEMO_PASSWORD);
    }

    /** Stores a session of the demo account, as an earlier sign-in leaves it. */
    protected String storeDemoSession() {
        String hash = host.engine.server.call("user/auth", "login", TrackingServer.DEMO_LOGIN,
                "password", TrackingServer.DEMO_PASSWORD).get("hash").asText();
        new PrefsStore(RuntimeEnvironment.getApplication()).setSessionHash(hash);
        return hash;
    }

    /** The Mapbox map of a screen, as its MapView hands it over. */
    protected MapboxMap mapOf(Activity screen) throws Exception {
        final MapboxMap[] map = new MapboxMap[1];
        AppHost.first(screen.getWindow().getDecorView(), MapView.class).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map[0] = mapboxMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Picks the tracker in the drawer, which then closes. */
    protected void pick(String tracker) throws Exception {
        host.openDrawer();
        host.tap(tracker);
        host.frames();
    }

    /** The texts of the front screen, in layout order. */
    protected List<String> texts() {
        return AppHost.texts(host.current().getWindow().getDecorView());
    }

    /** Types the text into the field of the front screen. */
    protected void type(int field, String text) {
        ((EditText) host.current().findViewById(field)).setText(text);
    }

    /** Runs an API path on the stand-in server with the app's session (name, value, ...). */
    protected JsonNode server(String path, String... nameValues) {
        String[] withHash = new String[nameValues.length + 2];
        withHash[0] = "hash";
        withHash[1] = new PrefsStore(RuntimeEnvironment.getApplication()).getSessionHash();
        System.arraycopy(nameValues, 0, withHash, 2, nameValues.length);
        return host.engine.server.call(path, withHash);
    }
}

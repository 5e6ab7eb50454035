/*
 * Checks which screen the launcher opens, and whether the monitor config served by TrackingServer
 * shows the main screen's service button and what that button opens.
 */
package com.elralix.android.client.app;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.elralix.android.client.app.activity.ServiceWebActivity;
import com.elralix.android.client.app.login.LoginActivity;

import org.junit.Test;

import io.lacak.live.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends WholeAppTest {

    @Test
    public void launcherOpensSignInWithoutASessionAndTheMainScreenWithOne() throws Exception {
        assertTrue(host.launch() instanceof LoginActivity);

        // A stored demo session makes the next launch open the main screen.
        storeDemoSession();
        assertTrue(host.launch() instanceof MapActivity);
    }

    @Test
    public void monitorConfigShowsTheServiceButtonThatOpensTheNotice() throws Exception {
        storeDemoSession();
        Activity main = host.launch();
        View service = main.findViewById(R.id.serviceButton);
        assertEquals(View.VISIBLE, service.getVisibility());

        // The service button opens ServiceWebActivity, whose WebView loads the notice page named
        // in the monitor config.
        service.performClick();
        Activity notice = host.follow();
        assertTrue(notice instanceof ServiceWebActivity);
        assertEquals("https://monitor-config.example/mobile-migration/notice.html",
                shadowOf((WebView) notice.findViewById(R.id.contentWebView)).getLastLoadedUrl());
    }

    @Test
    public void monitorConfigForAnotherAppKeepsTheServiceButtonHidden() throws Exception {
        // A notice meant for another package leaves this app's service button hidden.
        host.engine.server.noticeFor("com.example.other");
        storeDemoSession();

        assertEquals(View.GONE, host.launch().findViewById(R.id.serviceButton).getVisibility());
    }
}

/*
 * Checks that ApiClient turns the stored api_url setting into its base URL. The client is built
 * before the setting changes, so getApiUrl must pick up later writes.
 */
package com.elralix.android.client.app.api;

import android.app.Application;

import app.core.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void followsTheApiUrlSetting() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore prefs = new PrefsStore(app);
        ApiClient client = new ApiClient(app);

        prefs.setApiUrl(" 127.0.0.1:8080/api/ ");
        assertEquals("http://127.0.0.1:8080/api", client.getApiUrl());

        // An empty setting falls back to the built-in default, which keeps its trailing slash.
        prefs.setApiUrl("");
        assertEquals("https://api.tracking.example/", client.getApiUrl());
        client.unregisterListener();
    }
}

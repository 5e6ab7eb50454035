/*
 * Checks that the application keeps the last service config it is handed, in the preferences that
 * PrefsStore reads, and that two updates in a row send only one SERVICE_CONFIG_UPDATED broadcast.
 */
package com.elralix.android.client.app;

import android.content.Intent;

import app.core.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientApplicationTest {

    @Test
    public void startsAndStoresTheServiceConfigItIsHanded() {
        ClientApplication app = (ClientApplication) RuntimeEnvironment.getApplication();

        app.updateServiceConfig("{\"screens\":[]}");
        app.updateServiceConfig("");

        // The stored value is the second call's empty string, so the later update replaced the
        // first.
        assertEquals("", new PrefsStore(app).getServiceConfig());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertTrue("SERVICE_CONFIG_UPDATED".equals(broadcasts.get(0).getAction()));
    }
}

/*
 * Signs in to the demo account and checks push handling: that the main screen's token reaches the
 * server for the session, and that event and chat push messages become notifications whose taps
 * lead to the right screen. deliver builds the message bundle and hands it to the messaging
 * service; tapNotification fires a notification's content intent and returns the screen it leads
 * to.
 */
package com.elralix.android.client.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.core.PrefsStore;

import com.elralix.android.client.app.chat.ChatActivity;
import com.elralix.android.client.app.gcm.GcmIntentService;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends WholeAppTest {

    @Test
    public void mainScreenRegistersWithGcmAndBindsTheTokenToTheSession() throws Exception {
        MapActivity main = signInDemo();

        // The server must hold a push token for the session hash the app stored at sign-in.
        assertNotNull(host.engine.server.pushToken(new PrefsStore(main).getSessionHash()));
    }

    @Test
    public void eventAndChatNotificationsOpenTheEventAndTheConversation() throws Exception {
        MapActivity main = signInDemo();
        int unread = server("history/unread/count").get("count").asInt();
        JsonNode event = server("history/unread/list").get("list").get(0);
        JsonNode message = server("tracker/chat/list", "trackerId", String.valueOf(TrackingServer.VAN_ID)).get("list").get(0);

        deliver("type", "history_event", "history_entry", event.toString());
        // The event notification, id 1, leads back to the same main screen and marks the event
        // read.
        tapNotification(main, 1);
        assertEquals(main, host.current());
        assertEquals(unread - 1, server("history/unread/count").get("count").asInt());

        deliver("type", "chat_msg_from_device", "chat_message", message.toString());
        // The chat notification, id 2, opens the conversation, which must show the message text.
        assertTrue(tapNotification(main, 2) instanceof ChatActivity);
        host.find(message.get("text").asText());
    }

    /** Hands the app a push message as Google Cloud Messaging does. */
    private static void deliver(String... nameValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < nameValues.length; i += 2) {
            // Arguments are name and value pairs; an odd count fails at the last index.
            data.putString(nameValues[i], nameValues[i + 1]);
        }
        Robolectric.setupService(GcmIntentService.class).onMessageReceived("gcm", data);
    }

    private android.app.Activity tapNotification(Context context, int id) throws Exception {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent does what a tap on the notification would.
        shadowOf(notifications).getNotification(id).contentIntent.send();
        return host.follow();
    }
}

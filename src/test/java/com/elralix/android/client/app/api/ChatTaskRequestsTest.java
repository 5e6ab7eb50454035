package com.elralix.android.client.app.api;

import com.elralix.android.client.app.api.chat.AllAsReadRequest;
import com.elralix.android.client.app.api.chat.MarkMessageReadRequest;
import com.elralix.android.client.app.api.chat.MessageListRequest;
import com.elralix.android.client.app.api.chat.SendMessageRequest;
import com.elralix.android.client.app.api.chat.UnreadMessagesCountRequest;
import com.elralix.android.client.app.api.employee.EmployeeListRequest;
import com.elralix.android.client.app.api.user.UserAuthRequest;
import com.elralix.android.client.app.entity.ChatMessage;
import com.elralix.android.client.app.entity.Employee;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The chat and employee requests: their fields reach the server and their replies are read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTaskRequestsTest {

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

    private int unreadOfVan() throws Exception {
        return host.execute(new UnreadMessagesCountRequest(hash)).result.value.get(TrackingServer.VAN_ID);
    }

    @Test
    public void sentTextArrivesAndReadMarksCountDown() throws Exception {
        ChatMessage sent = host.execute(new SendMessageRequest(hash, TrackingServer.VAN_ID, "On my way")).result.value;
        assertEquals("On my way", sent.getText());
        assertEquals(ChatMessage.Type.OUTGOING, sent.getType());

        int unread = unreadOfVan();
        ChatMessage incoming = null;
        for (ChatMessage message : host.execute(new MessageListRequest(TrackingServer.VAN_ID, 20, hash, null)).result.getList()) {
            if (message.getType() == ChatMessage.Type.INCOMING && message.getStatus() != ChatMessage.Status.READ) {
                incoming = message;
            }
        }
        MarkMessageReadRequest markRead = new MarkMessageReadRequest(incoming.getId());
        markRead.hash = hash;
        assertNotNull(host.execute(markRead).result);
        assertEquals(unread - 1, unreadOfVan());

        AllAsReadRequest allRead = new AllAsReadRequest();
        allRead.hash = hash;
        assertNotNull(host.execute(allRead).result);
        assertEquals(0, unreadOfVan());
    }

    @Test
    public void employeesComeWithTrackerAndFullName() throws Exception {
        Employee bound = null;
        for (Employee employee : host.execute(new EmployeeListRequest(hash)).result.getList()) {
            if (Integer.valueOf(TrackingServer.PHONE_ID).equals(employee.trackerId)) {
                bound = employee;
            }
        }
        assertEquals("Schmidt Anna", bound.getEmployeeFullName());
        assertNotNull(bound.iconId);
    }
}

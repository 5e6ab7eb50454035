package com.elralix.android.client.app.api;

import android.os.Looper;

import app.core.IabHelper;
import app.core.IabInventory;
import app.core.IabPurchase;
import app.core.IabResult;

import com.android.vending.billing.IInAppBillingService;
import com.elralix.android.client.app.api.billing.AndroidInappPayRequest;
import com.elralix.android.client.app.api.billing.TransactionListRequest;
import com.elralix.android.client.app.api.feedback.SendEmailRequest;
import com.elralix.android.client.app.api.tracker.TrackerRegisterQuickRequest;
import com.elralix.android.client.app.api.tracker.TrackerRegisterRetryRequest;
import com.elralix.android.client.app.api.tracker.status.TrackerRegisterCancelRequest;
import com.elralix.android.client.app.api.user.UserAuthRequest;
import com.elralix.android.client.app.entity.Feedback;
import com.elralix.android.client.app.entity.billing.TransactionEntity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.TrackingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The registration, balance and support requests against the stand-in server, and the billing
 * helper against the stand-in store.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterBillingTest {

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
    public void hardwareRegistrationCanBeRetriedAndCancelled() throws Exception {
        TrackerRegisterQuickRequest register = new TrackerRegisterQuickRequest("Truck", "356789012345678");
        register.hash = hash;
        int trackerId = host.execute(register).result.value.id;

        TrackerRegisterRetryRequest retry = new TrackerRegisterRetryRequest(trackerId, null, "15551234567", null);
        retry.hash = hash;
        assertEquals(trackerId, (int) host.execute(retry).result.value.id);

        TrackerRegisterCancelRequest cancel = new TrackerRegisterCancelRequest(trackerId);
        cancel.hash = hash;
        assertNotNull(host.execute(cancel).result);
        assertNotNull(host.execute(cancel).failure);
    }

    @Test
    public void transactionsComeFromTheirPeriodUpToTheLimit() throws Exception {
        DateTime to = DateTime.now().plusDays(1);
        List<TransactionEntity> list = host.execute(new TransactionListRequest(hash, to.minusDays(8), to, 2)).result.getList();
        assertEquals(2, list.size());
        assertTrue(list.get(0).getTimestamp().isAfter(to.minusDays(8)));
        assertNotNull(list.get(0).getAmount());
    }

    @Test
    public void supportMessageAndReceiptReachTheServer() throws Exception {
        assertNotNull(host.execute(new SendEmailRequest(hash, new Feedback("Help", "app", "device", ""))).result);

        AndroidInappPayRequest pay = new AndroidInappPayRequest("order-1", "io.lacak.live",
                "{\"productId\":\"topup_25\"}", "signature", hash);
        assertNotNull(host.execute(pay).result);
        assertNotNull(host.execute(pay).failure);
    }

    @Test
    public void storeOwnsNothingUntilATestPutsAPurchaseIn() throws Exception {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication());
        helper.startSetup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.<String>emptyList(), query(helper).getAllOwnedSkus());

        final IabResult[] bought = new IabResult[1];
        helper.launchPurchaseFlow(null, "topup_25", 10001, new IabHelper.OnPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, IabPurchase purchase) {
                bought[0] = result;
                assertNull(purchase);
            }
        }, "1");
        assertTrue(bought[0].isFailure());

        IInAppBillingService.Stub.own("{\"orderId\":\"o-1\",\"productId\":\"topup_25\",\"purchaseToken\":\"t-1\"}", "signature");
        IabPurchase owned = query(helper).getAllPurchases().get(0);
        assertEquals("o-1", owned.getOrderId());

        final IabResult[] consumed = new IabResult[1];
        helper.consumeAsync(owned, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(IabPurchase purchase, IabResult result) {
                consumed[0] = result;
            }
        });
        await(consumed);
        assertTrue(consumed[0].isSuccess());
        assertTrue(query(helper).getAllOwnedSkus().isEmpty());
        helper.dispose();
    }

    private static IabInventory query(IabHelper helper) throws Exception {
        final IabInventory[] inventory = new IabInventory[1];
        helper.queryInventoryAsync(new IabHelper.OnInventoryQueryListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, IabInventory inv) {
                inventory[0] = inv;
            }
        });
        await(inventory);
        return inventory[0];
    }

    private static void await(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Binds the store's billing service through a ServiceConnection whose callbacks set or clear the
 * shared service field, and connectedService checks that field before each store call. Inventory
 * queries and consumes each run their blocking remote calls on a new thread and post the result
 * back through the main-looper handler. A purchase spans two calls: launchPurchaseFlow records a
 * request code and listener, and handleActivityResult later matches the activity result against
 * them, builds the purchase and clears the listener. dispose unbinds only when binding had
 * succeeded, and it drops the service and any pending listener.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API 3): the purchases owned, the products' prices,
 * the purchase flow and consuming what was bought. startSetup binds the service; until it is
 * connected the calls throw IabException. Listeners of the async calls are called on the main
 * thread.
 */
public class IabHelper {

    /** Response codes of the helper itself; the store's own are 0 and up. */
    public static final int REMOTE_EXCEPTION = -1001;
    /**
     * These codes are negative, below the store's codes, so IabResult.isSuccess, which tests for
     * 0, reports each of them as a failure.
     */
    public static final int BAD_RESPONSE = -1002;
    public static final int SEND_INTENT_FAILED = -1004;
    public static final int USER_CANCELLED = -1005;

    private static final int API_VERSION = 3;
    /**
     * Only one-time in-app products are handled, and every store call in this class passes this
     * type.
     */
    private static final String ITEM_TYPE = "inapp";

    public static class IabException extends Exception {
        public IabException(String message) {
            super(message);
        }
    }

    public interface OnInventoryQueryListener {
        void onQueryInventoryFinished(IabResult result, IabInventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, IabPurchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(IabPurchase purchase, IabResult result);
    }

    private final Context context;
    /**
     * Worker threads post listener calls through this handler, so listeners run on the main thread
     * whichever thread created the helper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The connection callbacks set this field and connectedService reads it. It is null before
     * connection, after a disconnect and after dispose.
     */
    private IInAppBillingService service;
    /**
     * Holds whether bindService succeeded, so that dispose unbinds only a binding that exists.
     */
    private boolean bound;
    /**
     * The pending purchase's request code and listener. handleActivityResult needs a matching code
     * and a non-null listener, and it clears the listener once used.
     */
    private int purchaseRequestCode;
    private OnPurchaseFinishedListener purchaseListener;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface wraps the binder in a proxy for the remote billing service.
            service = IInAppBillingService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public IabHelper(Context context) {
        // The application context is kept and used to bind, so no activity is held by the helper.
        // An activity is passed only to launchPurchaseFlow.
        this.context = context.getApplicationContext();
    }

    public void startSetup() {
        // Setting the package makes the intent explicit, so it binds only to the store app's own
        // service.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService only starts binding and the connection arrives later. Calls made right after
        // startSetup still throw IabException until onServiceConnected has run.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void dispose() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // Dropping the pending listener makes a later handleActivityResult return false.
        service = null;
        purchaseListener = null;
    }

    /**
     * Reads the purchases owned and the store's details (the price) of these products.
     */
    public void queryInventoryAsync(final List<String> skus, final OnInventoryQueryListener listener) throws IabException {
        // The service is read on the calling thread, so an unconnected helper throws to the caller
        // at once. The worker keeps this reference even if the field is cleared meanwhile.
        final IInAppBillingService store = connectedService();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IabInventory inventory = new IabInventory();
                final IabResult result = queryPurchases(store, skus, inventory);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the listener gets null rather than a partly filled inventory.
                        listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
                    }
                });
            }
        }).start();
    }

    private IabResult queryPurchases(IInAppBillingService store, List<String> skus, IabInventory inventory) {
        try {
            // The null continuation token asks for the first batch of owned purchases.
            Bundle owned = store.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Data and signatures are parallel lists, so entry i of the signatures belongs to
                // entry i of the data.
                for (int i = 0; i < data.size(); i++) {
                    inventory.addPurchase(new IabPurchase(data.get(i), signatures.get(i)));
                }
            }
            // Prices are requested only if the owned purchases were read. Otherwise the
            // getPurchases code becomes the result.
            if (response == 0) {
                Bundle query = new Bundle();
                // The skus are copied into an ArrayList because putStringArrayList takes only that
                // type.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                Bundle details = store.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE, query);
                response = details.getInt("RESPONSE_CODE");
                if (response == 0) {
                    for (String json : details.getStringArrayList("DETAILS_LIST")) {
                        JSONObject product = new JSONObject(json);
                        // optString yields an empty string for a missing field instead of
                        // throwing.
                        inventory.addPrice(product.optString("productId"), product.optString("price"));
                    }
                }
            }
            // response holds the code of the last store call made, so it is 0 only when both calls
            // succeeded.
            return new IabResult(response, "Inventory query");
        } catch (RemoteException e) {
            // A remote failure or malformed JSON maps to the helper's own negative codes. The
            // listener then gets a null inventory.
            return new IabResult(REMOTE_EXCEPTION, "Inventory query: " + e);
        } catch (JSONException e) {
            return new IabResult(BAD_RESPONSE, "Inventory query: " + e);
        }
    }

    /**
     * Starts the store's purchase screen; its answer comes to the activity's onActivityResult,
     * which must hand it to handleActivityResult. The extra data goes with the purchase to the
     * server.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) throws IabException {
        IInAppBillingService store = connectedService();
        try {
            // extraData is sent to the store as the purchase's developer payload.
            Bundle buy = store.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, extraData);
            int response = buy.getInt("RESPONSE_CODE");
            // A non-zero code is reported to the listener at once, and no purchase state is
            // stored.
            if (response != 0) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The code and listener are stored before the store screen starts, so
            // handleActivityResult can recognise its answer. The empty Intent and the zero flags
            // add nothing to the sender's intent.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(SEND_INTENT_FAILED, "Unable to buy " + sku + ": " + e), null);
        }
    }

    /**
     * True when the result was that of the purchase flow; its listener has then been called.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // When the request code differs or no purchase is pending, the result is left to the
        // caller.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // The listener is cleared before it is called, so a second result with the same code is
        // not delivered again.
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // A cancel becomes USER_CANCELLED, and any other non-OK result or missing data becomes
        // BAD_RESPONSE. Otherwise the store's code in the extras is used, taken as 0 when absent.
        // For example, RESULT_OK with RESPONSE_CODE 7 gives 7 and no purchase.
        int response = resultCode == Activity.RESULT_CANCELED ? USER_CANCELLED
                : resultCode != Activity.RESULT_OK || data == null ? BAD_RESPONSE
                : data.getIntExtra("RESPONSE_CODE", 0);
        // A response of 0 can only come from RESULT_OK with non-null data, so data is usable here.
        String json = response == 0 ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
        IabPurchase purchase = null;
        try {
            if (json != null) {
                purchase = new IabPurchase(json, data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } else if (response == 0) {
                response = BAD_RESPONSE;
            }
        } catch (JSONException e) {
            // If the purchase JSON cannot be parsed, purchase stays null and the response becomes
            // BAD_RESPONSE.
            response = BAD_RESPONSE;
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase"), purchase);
        return true;
    }

    public void consumeAsync(final IabPurchase purchase, final OnConsumeFinishedListener listener) throws IabException {
        // As in the inventory query, the service is fetched on the calling thread before the
        // worker starts.
        final IInAppBillingService store = connectedService();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    // Consuming by the purchase token lets the product be bought again, and the
                    // store's return code becomes the result.
                    response = store.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                }
                final IabResult result = new IabResult(response, "Consume " + purchase.getSku());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    private IInAppBillingService connectedService() throws IabException {
        // Only onServiceConnected sets service, so this throws before connection, after a
        // disconnect and after dispose.
        if (service == null) {
            throw new IabException("Billing service not connected");
        }
        return service;
    }
}

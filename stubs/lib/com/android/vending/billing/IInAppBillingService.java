package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's in-app billing service (the IInAppBillingService interface of billing
 * API 3), which lives in the Play Store app and is not part of this build. Whatever binder the app
 * gets, Stub.asInterface hands it one in-process store that answers unpaid: no purchase completes
 * and none is owned. Only a test's own call to Stub.own puts an owned purchase in. Product details
 * come from the store's own catalogue of top-up products.
 */
public interface IInAppBillingService {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub implements IInAppBillingService {

        private static final Stub store = new Stub();
        /** The products the store sells: product id and its price text. */
        private static final String[][] CATALOGUE = {{"topup_10", "€10.99"}, {"topup_25", "€26.99"},
                {"topup_50", "€52.99"}};

        /** Play's purchase JSON of each owned purchase, and its signature. */
        private final ArrayList<String> purchases = new ArrayList<>();
        private final ArrayList<String> signatures = new ArrayList<>();

        public static IInAppBillingService asInterface(IBinder binder) {
            return store;
        }

        /**
         * For tests: the store holds this purchase as owned until it is consumed.
         */
        public static void own(String purchaseJson, String signature) {
            synchronized (store) {
                store.purchases.add(purchaseJson);
                store.signatures.add(signature);
            }
        }

        /**
         * Answers 7 (already owned) for an owned product, else 1 (the user cancelled): no buy
         * intent, so nothing is bought.
         */
        @Override
        public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                                String developerPayload) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", ownedSkus().contains(sku) ? 7 : 1);
            return reply;
        }

        /** The details (product id, type and price) of each asked product that the catalogue has. */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
            for (String[] product : CATALOGUE) {
                if (asked != null && asked.contains(product[0])) {
                    try {
                        details.add(new JSONObject().put("productId", product[0]).put("type", type)
                                .put("price", product[1]).toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", 0);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                                String continuationToken) {
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", 0);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ownedSkus());
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases));
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
            return reply;
        }

        /**
         * 0 when the purchase was owned and is now gone, else 8 (not owned).
         */
        @Override
        public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            for (int i = 0; i < purchases.size(); i++) {
                if (field(purchases.get(i), "purchaseToken").equals(purchaseToken)) {
                    purchases.remove(i);
                    signatures.remove(i);
                    return 0;
                }
            }
            return 8;
        }

        private ArrayList<String> ownedSkus() {
            ArrayList<String> skus = new ArrayList<>();
            for (String purchase : purchases) {
                skus.add(field(purchase, "productId"));
            }
            return skus;
        }

        private static String field(String json, String name) {
            try {
                return new JSONObject(json).optString(name);
            } catch (JSONException e) {
                return "";
            }
        }
    }
}

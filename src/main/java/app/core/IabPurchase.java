/*
 * Parses the store's purchase JSON once in the constructor. It keeps the raw text unchanged beside
 * its signature and the three fields read from it.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON, signed by the store, and the fields the app uses.
 */
public class IabPurchase {

    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String token;

    public IabPurchase(String originalJson, String signature) throws JSONException {
        // Parsing comes first, so a malformed string throws before any field is set. Missing
        // fields become empty strings through optString.
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.signature = signature;
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        token = json.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Carries purchase data to the server: the order id, the package name, the purchase JSON and its
 * signature, together with the session hash.
 */
package com.elralix.android.client.app.api.billing;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

/**
 * Hands an in-app purchase receipt to the server, which credits the account.
 */
public class AndroidInappPayRequest extends AuthorizedRequest<SuccessResponse> {

    public final String orderId;
    public final String packageName;
    public final String originalJson;
    public final String signature;

    /**
     * The hash comes last, after the four purchase values; all are stored as given.
     */
    public AndroidInappPayRequest(String orderId, String packageName, String originalJson, String signature,
                                  String hash) {
        super("billing/android_inapp/pay", SuccessResponse.class, hash);
        this.orderId = orderId;
        this.packageName = packageName;
        this.originalJson = originalJson;
        this.signature = signature;
    }
}

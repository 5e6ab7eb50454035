package com.elralix.android.client.app.api.billing;

import com.elralix.android.client.app.api.TimeSpanRequest;

import org.joda.time.DateTime;

/**
 * The account's transactions between from and to; limit, when not null, caps how many come back.
 */
public class TransactionListRequest extends TimeSpanRequest<TransactionListResponse> {

    public final Integer limit;

    public TransactionListRequest(String hash, DateTime from, DateTime to, Integer limit) {
        super("billing/transaction/list", TransactionListResponse.class, hash, from, to);
        this.limit = limit;
    }
}

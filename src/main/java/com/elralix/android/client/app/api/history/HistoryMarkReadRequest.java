/*
 * Request for "history/mark_read" that names one history entry by id and expects an empty success
 * reply.
 */
package com.elralix.android.client.app.api.history;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;

public class HistoryMarkReadRequest extends AuthorizedRequest<SuccessResponse> {


    public int id;


    public HistoryMarkReadRequest(Integer historyEntryId, String sessionKey) {
        super("history/mark_read", SuccessResponse.class, sessionKey);
        // The Integer argument is unboxed into the int field, so passing null throws
        // NullPointerException here.
        id = historyEntryId;
    }
}

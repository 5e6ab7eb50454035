/*
 * Holds a list of transaction entities and never hands callers null: when the field is unset, each
 * getList call returns a new empty list, so changes to that list are not kept.
 */
package com.elralix.android.client.app.api.billing;

import com.elralix.android.client.app.entity.billing.TransactionEntity;

import java.util.ArrayList;
import java.util.List;

public class TransactionListResponse {

    private List<TransactionEntity> list;


    public List<TransactionEntity> getList() {
        return list != null ? list : new ArrayList<TransactionEntity>();
    }
}

package com.elralix.android.client.app.entity.history;

import java.util.HashMap;

/**
 * The extra details of a history event: whatever keys the event type brings.
 */
public class HistoryExtraObject extends HashMap<String, Object> {
}

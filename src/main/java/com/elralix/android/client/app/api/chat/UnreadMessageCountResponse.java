package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.response.ValueResponse;

import java.util.Map;

/**
 * Unread incoming messages per tracker id.
 */
public class UnreadMessageCountResponse extends ValueResponse<Map<Integer, Integer>> {
}

/*
 * Reply holding a list of chat messages, in EntityListResponse's shape.
 */
package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.response.EntityListResponse;
import com.elralix.android.client.app.entity.ChatMessage;

public class MessageListResponse extends EntityListResponse<ChatMessage> {
}

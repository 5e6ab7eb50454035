package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.response.ValueResponse;
import com.elralix.android.client.app.entity.ChatMessage;

/**
 * The message as sent.
 */
public class SendMessageResponse extends ValueResponse<ChatMessage> {
}

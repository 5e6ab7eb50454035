/*
 * Sends text to one tracker's chat; the reply carries the message as sent.
 */
package com.elralix.android.client.app.api.chat;

import com.elralix.android.client.app.api.SingleTrackerRequest;

public class SendMessageRequest extends SingleTrackerRequest<SendMessageResponse> {

	public String text;

	/**
	 * sessionKey is passed on as the hash.
	 */
	public SendMessageRequest(String sessionKey, int trackerId, String text) {
		super("tracker/chat/send", SendMessageResponse.class, sessionKey, trackerId);
		this.text = text;
	}
}

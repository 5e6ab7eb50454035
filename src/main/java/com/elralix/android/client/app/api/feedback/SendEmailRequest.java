package com.elralix.android.client.app.api.feedback;

import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.entity.Feedback;

/**
 * Sends a message to support; the feedback goes as one JSON parameter.
 */
public class SendEmailRequest extends AuthorizedRequest<SendEmailResponse> {

    public final Feedback feedback;

    public SendEmailRequest(String hash, Feedback feedback) {
        super("feedback/send_email", SendEmailResponse.class, hash);
        this.feedback = feedback;
    }
}

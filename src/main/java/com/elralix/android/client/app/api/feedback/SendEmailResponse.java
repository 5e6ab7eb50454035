package com.elralix.android.client.app.api.feedback;

/**
 * Reply to SendEmailRequest; it carries nothing the app reads.
 */
public class SendEmailResponse {
}

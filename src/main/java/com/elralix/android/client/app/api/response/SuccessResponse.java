/*
 * Empty reply type for requests whose answer carries nothing the client reads, such as marking
 * history read or assigning a task.
 */
package com.elralix.android.client.app.api.response;

public final class SuccessResponse {}

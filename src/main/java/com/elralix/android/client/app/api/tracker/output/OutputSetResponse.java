package com.elralix.android.client.app.api.tracker.output;

/**
 * Empty reply type: the set reply has no fields the client maps.
 */
public class OutputSetResponse {
}

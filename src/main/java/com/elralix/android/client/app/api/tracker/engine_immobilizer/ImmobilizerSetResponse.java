package com.elralix.android.client.app.api.tracker.engine_immobilizer;

/**
 * Empty reply type: the set reply has no fields the client maps.
 */
public class ImmobilizerSetResponse {
}

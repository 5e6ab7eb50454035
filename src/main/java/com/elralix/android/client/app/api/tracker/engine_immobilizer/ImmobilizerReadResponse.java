/*
 * Adds nothing to SomethingEnabledResponse; the immobilizer read request maps its reply into this
 * type.
 */
package com.elralix.android.client.app.api.tracker.engine_immobilizer;

import com.elralix.android.client.app.api.response.SomethingEnabledResponse;

public class ImmobilizerReadResponse extends SomethingEnabledResponse {
}

/*
 * RoboSpice request that, when executed, blocks on registering with Google Cloud Messaging under a
 * fixed sender id string. It wraps the returned registration id in a GcmPayload.
 */
package com.elralix.android.client.app.gcm

import com.google.android.gms.gcm.GoogleCloudMessaging
import com.octo.android.robospice.request.SpiceRequest

class GcmRegisterRequest(private val gcm: GoogleCloudMessaging) : SpiceRequest<GcmPayload>(GcmPayload::class.java) {

    override fun loadDataFromNetwork(): GcmPayload {
        val registrationId = gcm.register("YOUR_GCM_SENDER_ID")
        return GcmPayload(registrationId)
    }
}

/*
 * Gets a GCM registration id for the device and binds it to the user's session on the server.
 * register() reuses an id cached in the default shared preferences if it was saved under the
 * current versionCode. Otherwise it runs GcmRegisterRequest on a fresh SpiceManager, binds the new
 * id and caches it with the version. A successful bind sets tokenSent, after which register()
 * returns immediately. gcmClient and regId are lateinit and are set by register(), so that call
 * must precede the helpers that read them.
 */
package com.elralix.android.client.app.gcm

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import app.core.Logger
import com.google.android.gms.gcm.GoogleCloudMessaging
import com.elralix.android.client.app.AuthenticatedActivity
import com.elralix.android.client.app.api.ApiCallback
import com.elralix.android.client.app.api.ApiSpiceService
import com.elralix.android.client.app.api.user.session.push_token.PushTokenBindRequest
import com.elralix.android.client.app.api.user.session.push_token.PushTokenBindResponse
import com.octo.android.robospice.SpiceManager
import com.octo.android.robospice.persistence.DurationInMillis
import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.listener.RequestListener

class PushRegistrar(private val activity: AuthenticatedActivity) {

    private lateinit var gcmClient: GoogleCloudMessaging
    private lateinit var regId: String
    private var tokenSent: Boolean = false

    fun register() {
        // tokenSent turns true only after the server confirms the bind. Calls made before then
        // start another bind or another GCM registration.
        if (tokenSent) return

        gcmClient = GoogleCloudMessaging.getInstance(activity)
        regId = loadRegId()

        // An empty regId means no usable cached id, either missing or saved by another app
        // version.
        if (regId.isEmpty()) {
            registerWithGcm()
        } else {
            bindPushToken()
            Logger.debug("GCM id:" + regId)
        }
    }

    private fun loadRegId(): String {
        val prefs = preferences
        val registrationId = prefs.getString("gcmRegistrationId", "")

        if (registrationId!!.isEmpty()) {
            Logger.debug("Registration not found.")
            return ""
        }

        // An id saved under a different versionCode is discarded and registration runs again. For
        // example, an id saved at 41 is rejected when the app is at 42. A missing version reads as
        // Integer.MIN_VALUE.
        val registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE)
        val currentVersion = appVersion

        if (registeredVersion != currentVersion) {
            Logger.debug("App version changed.")
            return ""
        }

        return registrationId
    }

    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(activity)

    private val appVersion: Int
        get() {
            try {
                // Looks up this app's own package. NameNotFoundException is rethrown unchecked, so
                // the failure reaches the caller of register().
                val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                return packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException("Could not get package name: " + e)
            }

        }

    /**
     * Stores the id together with the current versionCode, which is the pair loadRegId checks on a
     * later launch. apply() writes asynchronously.
     */
    private fun saveRegId(id: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val appVersion = appVersion
        Logger.debug("Saving regId on app version " + appVersion)
        val editor = prefs.edit()
        editor.putString("gcmRegistrationId", id)
        editor.putInt("appVersion", appVersion)
        editor.apply()
    }

    private fun bindPushToken() {
        val apiCaller = activity.apiCaller
        val hash = apiCaller.authHash
        val request = PushTokenBindRequest(hash, regId)
        // The callback is built with the activity, and only onSuccess is overridden here.
        apiCaller.executeRequest(request, object : ApiCallback<PushTokenBindResponse>(activity) {
            public override fun onSuccess(response: PushTokenBindResponse) {
                onPushTokenBound(response)
            }

            protected fun onPushTokenBound(res: PushTokenBindResponse) {
                tokenSent = true
            }
        })
    }

    private fun registerWithGcm() {
        // A new manager is started for each registration and stopped with shouldStop on both
        // success and failure.
        val spiceManager = SpiceManager(ApiSpiceService::class.java)
        spiceManager.start(activity)

        // A failure is only logged. Nothing is stored, so the next register() asks GCM again.
        // The request has its own cache key: stopping this manager clears the pending
        // notifications of its key only, and a null key would clear those of every request.
        spiceManager.execute(GcmRegisterRequest(gcmClient), "gcm_register", DurationInMillis.ALWAYS_EXPIRED, object : RequestListener<GcmPayload> {
            override fun onRequestFailure(spiceException: SpiceException) {
                Logger.error(spiceException)
                spiceManager.shouldStop()
            }

            override fun onRequestSuccess(gcmRegisterResponse: GcmPayload) {
                // regId must be assigned before bindPushToken, which reads it to build the
                // request.
                regId = gcmRegisterResponse.value
                Logger.debug("Device registered, GCM ID=" + regId)
                // The bind runs asynchronously, so the id is saved even if the server later
                // rejects the bind.
                bindPushToken()

                // Persist the regID - no need to register again.
                saveRegId(regId)

                spiceManager.shouldStop()
            }
        })
    }
}

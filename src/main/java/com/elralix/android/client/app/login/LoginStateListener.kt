/*
 * Callback interface with one method for announcing a login state change.
 */
package com.elralix.android.client.app.login

interface LoginStateListener {

    fun onLoginStateChanged()
}

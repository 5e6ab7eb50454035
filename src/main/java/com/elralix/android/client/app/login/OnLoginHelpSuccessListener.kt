/*
 * Host callback called when submit is tapped after the email is sent.
 */
package com.elralix.android.client.app.login

interface OnLoginHelpSuccessListener {

    fun onHelpSuccess()
}

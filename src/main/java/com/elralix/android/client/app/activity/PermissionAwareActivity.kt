/*
 * Base activity with two Snackbar helpers on the root content view: a fixed permission-denied
 * notice, and a message whose Settings action opens this app's system details page.
 */
package com.elralix.android.client.app.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.view.View
import app.core.BaseActivity
import io.lacak.live.R

abstract class PermissionAwareActivity : BaseActivity() {

    fun showPermissionDeniedMessage() {
        Snackbar.make(findViewById<View>(android.R.id.content)!!, R.string.permission_not_granted, Snackbar.LENGTH_LONG).show()
    }

    fun showSnackbarWithSettings(messageRes: Int) {
        Snackbar.make(findViewById<View>(android.R.id.content)!!, messageRes, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_settings) {
                    val i = Intent()
                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    i.addCategory(Intent.CATEGORY_DEFAULT)
                    // The package: URI selects which app's details page the settings screen opens.
                    i.data = Uri.parse("package:" + packageName)
                    // The settings screen runs in its own task and is kept out of history and
                    // recents, so returning from it lands back here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    startActivity(i)
                }.show()
    }
}

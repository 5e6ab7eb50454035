/*
 * Keeps a button's enabled state equal to a compound button's checked state, updated on every
 * toggle.
 */
package com.elralix.android.client.app.login

import android.widget.Button
import android.widget.CompoundButton

internal class CheckedButtonListener(private val button: Button) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        button.isEnabled = isChecked
    }
}

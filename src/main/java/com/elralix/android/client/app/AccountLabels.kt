/*
 * Builds the account label for a session: the formatted account id, followed by the formatted
 * balance in the session currency only when the session has no master user.
 */
package com.elralix.android.client.app

import android.content.Context
import app.core.UnitFormatter
import io.lacak.live.R

object AccountLabels {
    fun getAccountLabel(session: SessionData, context: Context): String {
        return buildAccountLabel(session, context)
    }

    private fun buildAccountLabel(session: SessionData, context: Context): String {
        val accountId = context.getString(R.string.account_id, session.userInfo.id)
        val masterUser = session.masterUser
        return if (masterUser != null) {
            accountId
        } else accountId + context.getString(R.string.balance_details, UnitFormatter.formatCost(session.userInfo.balance, session.currency, context))
    }
}

/*
 * Opens the tutorial_url string resource through an ACTION_VIEW intent, and JvmName exposes it to
 * Java as TutorialLauncher.openTutorial.
 */
@file:JvmName("TutorialLauncher")

package com.elralix.android.client.app.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.lacak.live.R

fun openTutorial(ctx: Context) {
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.tutorial_url)))
    ctx.startActivity(browserIntent)
}

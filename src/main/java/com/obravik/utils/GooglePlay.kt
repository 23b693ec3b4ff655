/*
 * Opens a full URI as given, or treats a bare package name as a Play Store market link.
 */
package com.obravik.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object GooglePlay {
    fun open(context: Context, target: String) {
        val uri = if ("://" in target) target else "market://details?id=$target"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
}

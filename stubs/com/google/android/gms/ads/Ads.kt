// Stand-in for Google Mobile Ads (not served here): shows no ads.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdView(context: Context) : View(context) {
    var adUnitId = ""
}

class InterstitialAd(adUnitId: String) {
    val isLoaded = adUnitId.isNotEmpty()

    fun show(onClosed: () -> Unit) = onClosed()
}

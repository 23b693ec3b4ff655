/*
 * Reports a rate event to Firebase Analytics with the boolean under the key value.
 */
package com.obravik.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsUtils {
    fun rateEvent(value: Boolean) {
        FirebaseAnalytics.logEvent("rate", Bundle().apply { putBoolean("value", value) })
    }
}

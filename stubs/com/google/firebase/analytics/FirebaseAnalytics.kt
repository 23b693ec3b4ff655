// Stand-in for Firebase Analytics (not served here): logs events.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

object FirebaseAnalytics {
    fun logEvent(name: String, params: Bundle) {
        Log.i("Analytics", "$name $params")
    }
}

/*
 * Writes debug messages under the single tag obravik.
 */
package com.obravik.utils

import android.util.Log

object LogUtil {
    fun d(msg: String = "") {
        Log.d("obravik", msg)
    }
}

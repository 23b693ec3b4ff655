/*
 * Wraps the private tinydb SharedPreferences file; writes use apply, so memory updates at once and
 * disk asynchronously.
 */
package com.obravik.utils

import android.content.Context

class TinyDB(context: Context) {
    private val prefs = context.getSharedPreferences("tinydb", Context.MODE_PRIVATE)

    /**
     * Absent keys read as false.
     */
    fun getBoolean(key: String) = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}

/*
 * Keeps one preference store for the app and exposes the running instance, restoring the saved
 * night mode at start.
 */
package com.obravik

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.obravik.utils.TinyDB

class CoreApplication : Application() {
    val tinyDB by lazy { TinyDB(this) }

    /**
     * False until the purchase dialog in BaseActivity stores true.
     */
    val isGodMode get() = tinyDB.getBoolean("god_mode")

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppCompatDelegate.setDefaultNightMode(tinyDB.getInt("theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
    }

    companion object {
        var instance: CoreApplication? = null
    }
}

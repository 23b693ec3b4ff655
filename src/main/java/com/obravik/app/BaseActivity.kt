/*
 * Shared screen helpers for ads, purchase, theme and exit, where the constructor keys name remote
 * config entries for the ad units. A subclass registers an OnAdCloseListener, and showInterstitial
 * runs its gotoNextScreen after the ad closes, or at once when no ad is loaded. The purchase and
 * theme dialogs write god_mode and theme to TinyDB for CoreApplication to read.
 */
package com.obravik.app

import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication

abstract class BaseActivity(private val bannerKey: String, private val interstitialKey: String) :
    AppCompatActivity() {
    interface OnAdCloseListener {
        fun gotoNextScreen()
    }

    private var adListener: OnAdCloseListener? = null
    /**
     * Empty unit id, so isLoaded stays false until loadInterstitial runs with a configured key.
     */
    private var interstitial = InterstitialAd("")

    abstract fun loadADS()

    fun setAdListener(listener: OnAdCloseListener) {
        adListener = listener
    }

    fun loadBannerADMOB(container: ViewGroup) {
        container.addView(AdView(this).apply { adUnitId = FirebaseRemoteConfig.getInstance().getString(bannerKey) })
    }

    fun loadInterstitial() {
        // A missing key yields an empty string, giving an ad that reports not loaded.
        interstitial = InterstitialAd(FirebaseRemoteConfig.getInstance().getString(interstitialKey))
    }

    fun showInterstitial() {
        if (interstitial.isLoaded) {
            interstitial.show {
                adListener?.gotoNextScreen()
                // Fetches a fresh ad so the next call can show one.
                loadInterstitial()
            }
        } else {
            adListener?.gotoNextScreen()
        }
    }

    fun showDonateDialog() {
        AlertDialog.Builder(this).setMessage("Remove ads?").setPositiveButton("Purchase") { _, _ ->
            BillingClient.launchBillingFlow { paid ->
                if (paid) {
                    CoreApplication.instance!!.tinyDB.putBoolean("god_mode", true)
                    // Rebuilds the options menu so it is prepared again with the new flag.
                    invalidateOptionsMenu()
                } else {
                    Toast.makeText(this, "Not paid.", Toast.LENGTH_SHORT).show()
                }
            }
        }.show()
    }

    fun showThemeSettingDialog() {
        AlertDialog.Builder(this).setItems(R.array.themes) { _, which ->
            val mode = if (which == 1) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            CoreApplication.instance!!.tinyDB.putInt("theme", mode)
            AppCompatDelegate.setDefaultNightMode(mode)
        }.show()
    }

    fun exit() = finish()
}

/*
 * Drives MainActivity under Robolectric, seeding remote config values through start before
 * building and setting up the activity. Helpers wrap the content view in ActivityMainBinding,
 * build a fresh menu to read item visibility, select items as the menu would, and read the intent
 * last started. Tests cover the banner, the delayed check, ad-gated screens, purchase, theme
 * persistence and back-press exit.
 */
package com.obravik.app

import android.os.Looper.getMainLooper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate.*
import androidx.appcompat.view.menu.MenuBuilder
import com.android.billingclient.api.BillingClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.app.databinding.ActivityMainBinding
import com.obravik.CoreApplication
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(vararg config: Pair<String, Any>): MainActivity {
        // Replaces all config values, so keys not passed read as empty or false.
        FirebaseRemoteConfig.values = mapOf(*config)
        return buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.views() = ActivityMainBinding(findViewById(android.R.id.content)!!)

    /**
     * Runs create then prepare on a fresh MenuBuilder, matching the order the framework uses.
     */
    private fun MainActivity.menu() = MenuBuilder(this).also { onCreateOptionsMenu(it); onPrepareOptionsMenu(it) }

    private fun MainActivity.choose(id: Int) = onOptionsItemSelected(menu().findItem(id))

    private fun MainActivity.opened() = shadowOf(this).nextStartedActivity

    private fun dialog() = getLatestDialog() as AlertDialog

    @Test
    fun startShowsTitleAndBanner() {
        val activity = start()
        assertEquals("MHL Checker", activity.supportActionBar!!.title)
        assertEquals(View.GONE, activity.views().rlProgressbar.visibility)
        assertEquals(1, activity.views().bannerAdViewContainer.childCount)
    }

    @Test
    fun checkShowsResultAfterOneSecond() {
        val views = start().views()
        views.btnCheck.performClick()
        assertEquals(View.VISIBLE, views.rlProgressbar.visibility)
        // Advances the main looper clock by one second so work scheduled for that delay runs.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("MHL not supported.", views.tvResult.text)
        assertEquals(View.GONE, views.rlProgressbar.visibility)
    }

    @Test
    fun aboutAndGuideOpenAfterInterstitial() {
        // A non-empty unit makes the interstitial report loaded, so show runs and its close
        // callback opens the screen.
        val activity = start("INTERSTITIAL_ADMOB" to "unit")
        for ((item, text) in mapOf(R.id.action_about to R.string.about_text, R.id.action_guide to R.string.guide_text)) {
            activity.choose(item)
            val intent = activity.opened()
            // Rebuilds the started screen from its intent to check it displays the matching text.
            val screen = Class.forName(intent.component!!.className).asSubclass(AboutActivity::class.java)
            assertEquals(activity.getText(text), (shadowOf(buildActivity(screen, intent).setup().get()).contentView as android.widget.TextView).text)
        }
    }

    @Test
    fun proFollowsMenuPro() {
        assertFalse(start().menu().findItem(R.id.action_pro).isVisible)
        val url = "https://pro.example"
        val activity = start("MENU_PRO" to url)
        val menu = activity.menu()
        assertTrue(menu.findItem(R.id.action_pro).isVisible)
        // With the pro item shown, guide is checked to not request action-bar placement.
        assertFalse((menu.findItem(R.id.action_guide) as androidx.appcompat.view.menu.MenuItemImpl).requestsActionButton())
        activity.choose(R.id.action_pro)
        assertEquals(url, activity.opened().dataString)
    }

    @Test
    fun onlyPaidPurchaseRemovesAds() {
        val activity = start()
        for (paid in listOf(false, true)) {
            // The billing result is forced per pass: unpaid first keeps the purchase item, paid
            // then hides it.
            BillingClient.testPaid = paid
            activity.choose(R.id.action_purchase)
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(getMainLooper()).idle()
            assertEquals(!paid, activity.menu().findItem(R.id.action_purchase).isVisible)
        }
        // A new activity started after the paid pass expects no banner.
        assertEquals(0, start().views().bannerAdViewContainer.childCount)
    }

    @Test
    fun darkThemeIsKept() {
        start().choose(R.id.action_theme)
        // Position 1 maps to MODE_NIGHT_YES in the theme dialog.
        dialog().listView.performItemClick(null, 1, 1)
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode())
        // Resets the mode, then reruns application start to prove the saved value is restored.
        setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM)
        CoreApplication.instance!!.onCreate()
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode())
    }

    @Test
    fun backPressExitsOrAsksForRating() {
        val plain = start()
        // First press without RATE does not finish; the second does.
        plain.onBackPressed()
        assertFalse(plain.isFinishing)
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
        val activity = start("RATE" to true)
        activity.onBackPressed()
        // Cancelling the first rating dialog must let a later press show it again.
        dialog().cancel()
        activity.onBackPressed()
        assertTrue(dialog().isShowing)
        // The negative button is expected to record click_rate, open the store page and finish.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(CoreApplication.instance!!.tinyDB.getBoolean("click_rate"))
        assertEquals("market://details?id=com.obravik.app", activity.opened().dataString)
        assertTrue(activity.isFinishing)
    }
}

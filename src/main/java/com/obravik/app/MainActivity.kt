/*
 * Main screen of an Android app that checks whether the device exposes MHL support by probing
 * sysfs files, and that also hosts the options menu, ads and the exit flow. Tapping the check
 * button shows a progress view, then after one second on the main looper it tests for
 * /sys/class/mhl/test_result and, if that file exists, reads /sys/class/switch/hdmi/state to
 * append a connection status. The About and Guide menu items store their target in mScreen and
 * call showInterstitial, and gotoNextScreen, the listener override registered through
 * setAdListener, opens the stored screen. Back presses need a second press within two seconds,
 * unless a one-time rate-or-exit dialog applies.
 */
package com.obravik.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import com.obravik.app.databinding.ActivityMainBinding
import com.obravik.utils.AnalyticsUtils
import com.obravik.utils.GooglePlay
import com.obravik.utils.LogUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

class MainActivity : BaseActivity("BANNER_ADMOB", "INTERSTITIAL_ADMOB"), View.OnClickListener,
    BaseActivity.OnAdCloseListener {
    /**
     * Time of the last back press in milliseconds; the starting 0 means the first press always
     * shows the toast instead of exiting.
     */
    private var mBackPressed: Long = 0
    /**
     * Stays null until an About or Guide menu item sets it, and gotoNextScreen does nothing while
     * it is null.
     */
    private var mScreen: SCREEN? = null

    enum class SCREEN {
        ABOUT, GUIDE
    }

    /**
     * Opens the activity named by mScreen; mScreen is never cleared, so a later call reopens the
     * same screen.
     */
    override fun gotoNextScreen() {
        if (mScreen == SCREEN.ABOUT) {
            val intent = Intent(this@MainActivity, AboutActivity::class.java)
            startActivity(intent)
        } else if (mScreen == SCREEN.GUIDE) {
            val intent = Intent(this@MainActivity, GuideActivity::class.java)
            startActivity(intent)
        }
    }

    private lateinit var binding: ActivityMainBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.app_name)
        setAdListener(this)
        // God mode skips loading ads, and onPrepareOptionsMenu also hides the purchase item in
        // that mode.
        if (CoreApplication.instance!!.isGodMode) {
            LogUtil.d("Run in god mode")
        } else {
            loadADS()
        }
        // The progress overlay stays hidden until a check is started.
        binding.rlProgressbar.visibility = View.GONE
        binding.btnCheck.setOnClickListener(this)
    }

    override fun loadADS() {
        LogUtil.d()
        loadInterstitial()
        loadBannerADMOB(binding.bannerAdViewContainer)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val mnuPurchase = menu.findItem(R.id.action_purchase)
        val mnuGuide = menu.findItem(R.id.action_guide)
        val mnuPro = menu.findItem(R.id.action_pro)
        if (mnuPurchase != null) {
            mnuPurchase.isVisible = !CoreApplication.instance!!.isGodMode
        }
        if (mnuGuide != null) {
            mnuGuide.isVisible = true
        }
        // Pro visibility is only set when both items exist; a non-empty MENU_PRO remote config
        // string shows Pro and moves Guide into the overflow menu.
        if (mnuPro != null && mnuGuide != null) {
            val urlPro = FirebaseRemoteConfig.getInstance().getString("MENU_PRO")
            if (!TextUtils.isEmpty(urlPro)) {
                mnuGuide.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                mnuPro.isVisible = true
            } else {
                mnuPro.isVisible = false
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_about) {
            mScreen = SCREEN.ABOUT
            // Navigation is not started here; it happens in gotoNextScreen using the mScreen set
            // above.
            showInterstitial()
            return true
        } else if (id == R.id.action_purchase) {
            showDonateDialog()
            return true
        } else if (id == R.id.action_guide) {
            mScreen = SCREEN.GUIDE
            showInterstitial()
            return true
        } else if (id == R.id.action_pro) {
            // The same MENU_PRO value that decides Pro's visibility is passed unchanged to
            // GooglePlay.open.
            val urlPro = FirebaseRemoteConfig.getInstance().getString("MENU_PRO")
            GooglePlay.open(this, urlPro)
            return true
        } else if (id == R.id.action_theme) {
            showThemeSettingDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The dialog path runs only while click_rate is unset and the remote RATE flag is true;
        // either dialog button stores click_rate, so later presses take the double-press path, but
        // cancelling the dialog leaves the flag unset.
        if (CoreApplication.instance!!.tinyDB.getBoolean("click_rate") || !FirebaseRemoteConfig.getInstance()
                .getBoolean("RATE")
        ) {
            // Example: a press at t=10000 stores 10000; a press at 11500 exits because 12000 >
            // 11500, while a press at 12500 shows the toast again and stores 12500.
            if (mBackPressed + 2000 > System.currentTimeMillis()) {
                exit()
            } else {
                Toast.makeText(baseContext, R.string.msg_press_one_again, Toast.LENGTH_SHORT)
                    .show()
                mBackPressed = System.currentTimeMillis()
            }
        } else {
            val builder = AlertDialog.Builder(this@MainActivity)
                .setMessage(getString(R.string.do_you_like))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.rate) + " 4* 5*") { dialog, id ->
                    AnalyticsUtils.rateEvent(false)
                    CoreApplication.instance!!.tinyDB.putBoolean("click_rate", true)
                    // The app's own package name is the store target for rating.
                    val packageRate = applicationContext.packageName
                    GooglePlay.open(this@MainActivity, packageRate)
                    exit()
                }.setPositiveButton(R.string.exit) { dialog, id ->
                    CoreApplication.instance!!.tinyDB.putBoolean("click_rate", true)
                    exit()
                }
            val alert = builder.create()
            alert.show()
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == binding.btnCheck.id) {
            binding.rlProgressbar.visibility = View.VISIBLE
            binding.rlResult.visibility = View.GONE
            val handler = Handler(Looper.getMainLooper())
            // The one-second delay keeps the progress view visible; the runnable runs on the main
            // looper, so it can update views directly.
            handler.postDelayed({
                try {
                    //test mhl
                    if (checkFileExist("/sys/class/mhl", "test_result")) {
                        var result = getString(R.string.support_mhl)
                        //get state
                        if (checkFileExist("/sys/class/switch/hdmi", "state")) {
                            // Any "1" anywhere in the state text counts as connected, so a file
                            // read back as "1\n" gives the connecting status.
                            if (getStringFromFile("/sys/class/switch/hdmi/state").contains("1")) {
                                result += getString(R.string.status_connecting)
                            } else {
                                result += getString(R.string.status_no_connect)
                            }
                        }
                        binding.tvResult.text = result
                        binding.ivImage.setImageResource(R.drawable.ic_ok)
                    } else {
                        binding.tvResult.setText(R.string.do_not_support_mhl)
                        binding.ivImage.setImageResource(R.drawable.ic_failed)
                    }
                } catch (ex: Exception) {
                    binding.tvResult.text = getString(R.string.something_went_wrong)
                    binding.ivImage.setImageResource(R.drawable.ic_failed)
                }
                binding.rlProgressbar.visibility = View.GONE
                binding.rlResult.visibility = View.VISIBLE
            }, 1000)
        }
    }

    /**
     * Checks existence only, not readability, so a file that exists but cannot be read is reported
     * later by the catch block.
     */
    private fun checkFileExist(path: String, name: String): Boolean {
        val file = File(path, name)
        return file.exists()
    }

    @Throws(Exception::class)
    private fun convertStreamToString(inputStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        var line: String? = null
        while (reader.readLine().also { line = it } != null) {
            sb.append(line).append("\n")
        }
        reader.close()
        return sb.toString()
    }

    @Throws(Exception::class)
    private fun getStringFromFile(filePath: String): String {
        val fl = File(filePath)
        val fin = FileInputStream(fl)
        val ret = convertStreamToString(fin)
        //Make sure you close all streams.
        fin.close()
        return ret
    }
}

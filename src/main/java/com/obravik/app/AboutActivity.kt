/*
 * Shows one string resource as the whole screen in a bare TextView; the guide screen reuses this
 * by passing its own text.
 */
package com.obravik.app

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

open class AboutActivity(private val textId: Int = R.string.about_text) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(textId) })
    }
}

class GuideActivity : AboutActivity(R.string.guide_text)

/*
 * Looks up the main screen's views by id from an inflated layout root; each lookup throws a
 * NullPointerException at construction if its id is absent.
 */
package com.obravik.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obravik.app.R

/** Hand-written: no binding generator runs here. */
class ActivityMainBinding(val root: View) {
    val btnCheck: View = root.findViewById(R.id.btn_check)!!
    val rlProgressbar: View = root.findViewById(R.id.rl_progressbar)!!
    val rlResult: View = root.findViewById(R.id.rl_result)!!
    val tvResult: TextView = root.findViewById(R.id.tv_result)!!
    val ivImage: ImageView = root.findViewById(R.id.iv_image)!!
    val bannerAdViewContainer: ViewGroup = root.findViewById(R.id.banner_ad_view_container)!!

    companion object {
        /**
         * Inflates activity_main without a parent; the test instead wraps an already attached
         * content view.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}

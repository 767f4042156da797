/*
 * Makes an activity slide up when it opens and slide down when it finishes, while the other screen
 * stays still.
 */
package com.velvibex.huicheng.ui

import android.os.Bundle

import com.velvibex.huicheng.R

open class TransitionActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        // Set after super.finish so this exit uses the slide-down animation.
        overridePendingTransition(R.anim.anim_no, R.anim.slide_out_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_up, R.anim.anim_no)
    }
}

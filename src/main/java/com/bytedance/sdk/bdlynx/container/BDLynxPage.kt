/*
 * A bare Activity that hands every lifecycle step and the back press to a BDLynxPageDelegate, and
 * adds slide transitions. The delegate is built when the activity is constructed and receives each
 * callback, mostly before the matching super call.
 */
package com.bytedance.sdk.bdlynx.container

import android.app.Activity
import android.os.Bundle
import m.l.lynx.svs.impl.R

class BDLynxPage : Activity() {
    /**
     * Starts at 1 on a fresh launch and at 2 after recreation. The first onStart of a fresh launch
     * raises 1 to 2 without an animation, so every later start, and the first start after
     * recreation, plays the right-slide pair.
     */
    private var onStartCount = 1
    private var mDelegate: BDLynxPageDelegate = createBDLynxPageDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        onStartCount = 1
        if (savedInstanceState == null) {
            this.overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_left
            ); //Activity 打开

        } else {
            onStartCount = 2
        }
        super.onCreate(savedInstanceState)
        // The delegate's onCreate runs after super.onCreate, while its other hooks run before
        // super.
        mDelegate.onCreate(savedInstanceState)
    }


    override fun onResume() {
        mDelegate.onResume()
        super.onResume()
    }

    override fun onStart() {
        if (onStartCount > 1) {
            this.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_right
            ) //Activity 关闭

        } else if (onStartCount == 1) {
            onStartCount++
        }
        mDelegate.onStart()
        super.onStart()
    }

    override fun onStop() {
        mDelegate.onStop()
        super.onStop()
    }

    override fun onPause() {
        mDelegate.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // super is never called, so the delegate alone decides whether the page finishes.
        mDelegate.onBackPressed()
    }

    private fun createBDLynxPageDelegate(): BDLynxPageDelegate {
        return BDLynxPageDelegate(this)
    }
}

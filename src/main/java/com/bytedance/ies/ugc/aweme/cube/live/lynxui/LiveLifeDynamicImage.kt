/*
 * Hosts a Lottie animation view that fills the frame's height and ties playback to window
 * attachment. Attaching loads the bundled JSON asset and starts it looping, and detaching cancels
 * it.
 */
package com.bytedance.ies.ugc.aweme.cube.live.lynxui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

class LiveLifeDynamicImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnAttachStateChangeListener {

    val explainingLottie = LottieAnimationView(context)

    init {
        addView(explainingLottie, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View?) {
        // Runs on each attach, so the asset is set again every time the view re-enters a window.
        explainingLottie.setAnimation("live_life_goods_shelves_explaining.json")
        explainingLottie.playAnimation()
        explainingLottie.loop(true)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        explainingLottie.cancelAnimation()
    }
}

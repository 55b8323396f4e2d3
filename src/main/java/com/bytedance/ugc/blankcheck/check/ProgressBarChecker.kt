/*
 * Matches any ProgressBar, subclasses included, and gives the mark checkDrawable returns for its
 * progress drawable, not its background.
 */
package com.bytedance.ugc.blankcheck.check

import android.view.View
import android.widget.ProgressBar
import com.bytedance.ugc.blankcheck.UGCBlankViewCheck

object ProgressBarChecker : UGCBlankViewCheck.SimpleViewChecker<ProgressBar>() {

    override fun findMatchedView(view: View): ProgressBar? {
        return view as? ProgressBar
    }

    override fun onCheck(view: ProgressBar): Int {
        return checkDrawable(view.progressDrawable)
    }
}

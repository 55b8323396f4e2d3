/*
 * Matches only views whose class is exactly View, since no subclass is assignable from View, and
 * always gives MARK_DEFAULT.
 */
package com.bytedance.ugc.blankcheck.check

import android.view.View
import com.bytedance.ugc.blankcheck.UGCBlankViewCheck

object ViewChecker : UGCBlankViewCheck.SimpleViewChecker<View>() {

    override fun findMatchedView(view: View): View? {
        if (view.javaClass.isAssignableFrom(View::class.java)) {
            return view
        }
        return null
    }

    override fun onCheck(view: View): Int = UGCBlankViewCheck.MARK_DEFAULT

}

package com.bytedance.ugc.blankcheck.check

import android.view.View
import android.widget.TextView
import com.bytedance.ugc.blankcheck.UGCBlankViewCheck
import com.bytedance.ugc.glue.UGCTools

object TextViewChecker : UGCBlankViewCheck.SimpleViewChecker<TextView>() {

    override fun findMatchedView(view: View): TextView? {
        return view as? TextView
    }

    override fun onCheck(view: TextView): Int {
        // Null text and empty text both give 0, and any other text gives 1.
        val result = !UGCTools.isEmpty(view.text?.toString())
        return if (result) {
            1
        } else {
            0
        }
    }

}

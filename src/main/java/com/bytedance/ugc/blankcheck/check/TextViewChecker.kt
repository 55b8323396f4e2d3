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
        // Null text and empty text both give MARK_DEFAULT, and any other text gives MARK_VALIDATE.
        val result = !UGCTools.isEmpty(view.text?.toString())
        return if (result) {
            UGCBlankViewCheck.MARK_VALIDATE
        } else {
            UGCBlankViewCheck.MARK_DEFAULT
        }
    }

}

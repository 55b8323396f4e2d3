package com.bytedance.ugc.blankcheck.check

import android.view.View
import android.view.ViewStub
import com.bytedance.ugc.blankcheck.UGCBlankViewCheck

object ViewStubChecker : UGCBlankViewCheck.SimpleViewChecker<ViewStub>() {

    override fun findMatchedView(view: View): ViewStub? {
        return view as? ViewStub
    }

    /**
     * A stub draws nothing until it is inflated, so it always reports MARK_DEFAULT.
     */
    override fun onCheck(view: ViewStub): Int = UGCBlankViewCheck.MARK_DEFAULT
}

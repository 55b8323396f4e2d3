package com.bytedance.ugc.blankcheck.check

import android.view.View
import android.widget.ImageView
import com.bytedance.ugc.blankcheck.UGCBlankViewCheck

object ImageViewChecker : UGCBlankViewCheck.SimpleViewChecker<ImageView>() {

    override fun findMatchedView(view: View): ImageView? {
        return view as? ImageView
    }

    override fun onCheck(view: ImageView): Int {
        // The mark comes from checkDrawable on the image drawable, which is null when no
        // image is set.
        return checkDrawable(view.drawable);
    }
}

/*
 * Gives the blank-screen check its per-view decisions. checkDrawable rates a background drawable
 * with a UGCBlankViewCheck mark, and assertVisible tells whether a view cannot be seen.
 */
package com.bytedance.ugc.blankcheck

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

object UGCBlankViewUtils {

    /**
     * No drawable, or a fully transparent colour, gives no result; any other flat colour counts
     * as blank; any other drawable (bitmap, shape, layers...) counts as content.
     */
    fun checkDrawable(drawable: Drawable?): Int = when {
        drawable == null -> UGCBlankViewCheck.MARK_DEFAULT
        // ColorDrawable's alpha includes the colour's own alpha, so a transparent colour also
        // gives MARK_DEFAULT.
        drawable is ColorDrawable ->
            if (drawable.alpha == 0) UGCBlankViewCheck.MARK_DEFAULT else UGCBlankViewCheck.MARK_INVALIDATE
        else -> UGCBlankViewCheck.MARK_VALIDATE
    }

    /**
     * True when the view is not shown (not VISIBLE, or fully transparent): its checker then
     * claims it and marks nothing.
     */
    fun assertVisible(view: View): Boolean = view.visibility != View.VISIBLE || view.alpha <= 0f
}

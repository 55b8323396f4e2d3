/*
 * Handles ViewGroups for the blank map. It fills the group's rectangle with its background mark,
 * then walks each child in index order. Each child is mapped into map coordinates, clipped to the
 * group's rectangle and passed to InnerBlankViewCheck.handle. Views that are not groups return
 * false.
 */
package com.bytedance.ugc.blankcheck.check

import android.view.View
import android.view.ViewGroup
import com.bytedance.ugc.blankcheck.InnerBlankViewCheck
import com.bytedance.ugc.blankcheck.MapInfo
import com.bytedance.ugc.blankcheck.UGCBlankViewCheck
import kotlin.math.max
import kotlin.math.min

object ViewGroupChecker : UGCBlankViewCheck.BaseViewChecker() {

    override fun onCheck(mapInfo: MapInfo, view: View, startX: Int, startY: Int, left: Int, top: Int,
                         right: Int, bottom: Int, extraHandler: UGCBlankViewCheck.BaseViewChecker?): Boolean {
        if (view is ViewGroup) {
            val viewGroup = view
            // When assertVisible holds, the group is claimed at once, with no fill and no child
            // visited.
            if (assertVisible(viewGroup)) {
                return true
            }
            val mark: Int = checkDrawable(viewGroup.background)
            mapInfo.fill(left, top, right, bottom, mark);
            val childCount = viewGroup.childCount
            for (pos in 0 until childCount) {
                val child = viewGroup.getChildAt(pos)
                if (null == child) {
                    continue
                }
                // startX and startY are the group's origin in the map; for example startX 100,
                // child.left 20, scrollX 10 and translationX 5 give l = 115.
                val l = startX + child.left - viewGroup.scrollX + child.translationX.toInt()
                val t = startY + child.top - viewGroup.scrollY + child.translationY.toInt()
                val r = startX + child.right - viewGroup.scrollX + child.translationX.toInt()
                val b = startY + child.bottom - viewGroup.scrollY + child.translationY.toInt()
                // Children lying wholly outside left..right and top..bottom are skipped, and the
                // next check drops children of zero or negative size.
                if(l < right && t < bottom && r > left && b > top){
                    if(l < r && t < b){
                        // l and t pass the child's unclipped origin, while the last four values
                        // are its bounds clipped to this group's rectangle.
                        InnerBlankViewCheck.handle(
                            mapInfo,
                            child,
                            l,
                            t,
                            max(left, l),
                            max(top, t),
                            min(right, r),
                            min(bottom, b),
                            extraHandler
                        )
                    }
                }
            }
            return true
        } else {
            return false
        }
    }

}

/*
 * Claims only views that are MapInfo.FlagView by returning true and gives false for all others; it
 * reads no bounds, touches nothing in mapInfo and ignores extraHandler.
 */
package com.bytedance.ugc.blankcheck.check

import android.view.View
import com.bytedance.ugc.blankcheck.MapInfo
import com.bytedance.ugc.blankcheck.UGCBlankViewCheck

object FlagViewChecker : UGCBlankViewCheck.BaseViewChecker() {

    override fun onCheck(mapInfo: MapInfo, view: View, startX: Int, startY: Int, left: Int, top: Int,
                         right: Int, bottom: Int, extraHandler: UGCBlankViewCheck.BaseViewChecker?): Boolean {
        if (view !is MapInfo.FlagView) {
            return false
        }
        return true
    }

}

/*
 * Groups the settings passed when a POI page is made. The three nested holders for async layout,
 * size and group are created with defaults, so callers can set their fields straight away without
 * making them first.
 */
package com.bytedance.ies.ugc.aweme.cube.api.model

import android.view.View
import android.view.ViewGroup

/**
 * Init params the host injects into a new POI page: rendering threads, preset size, code cache source and group.
 */
class CubeLynxKitInitParams {
    var enableSyncFlush = false
    var fontScale: Float? = null
    var readResourceInfoInMainThread = false
    var renderTemplateInMainThread = false
    var sourceUrl: String? = null
    var lynxAsyncLayoutParam = CubeLynxAsyncLayoutParam()
    var layoutParams = CubeLynxLayoutParams()
    var lynxGroupModel = CubeLynxGroupModel()
}

class CubeLynxAsyncLayoutParam {
    var presetSafePoint: Boolean? = null
    var threadStrategy: Int? = null
}

/**
 * A width or height of zero or more is exact; MATCH_PARENT and WRAP_CONTENT leave it unspecified.
 */
class CubeLynxLayoutParams(var width: Int = ViewGroup.LayoutParams.MATCH_PARENT, var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
    fun widthSpec() = spec(width)

    fun heightSpec() = spec(height)

    /**
     * For example, a width of 720 gives an EXACTLY spec of 720. MATCH_PARENT, which is -1, fails
     * the size >= 0 test and gives UNSPECIFIED with size 0, and so does WRAP_CONTENT.
     */
    private fun spec(size: Int) = if (size >= 0) {
        View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
}

/**
 * Fields start empty or off, with jsPaths and enableCanvasOptimize null.
 */
class CubeLynxGroupModel {
    var groupName = ""
    var shareGroup = false
    var enableCanvas = false
    var jsPaths: Array<String>? = null
    var enableDynamicV8 = false
    var enableCanvasOptimize: Boolean? = null
}

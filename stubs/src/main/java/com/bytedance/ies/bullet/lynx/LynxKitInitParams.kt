// Stand-in for the container framework's init params of one Lynx kit view.
package com.bytedance.ies.bullet.lynx

import com.bytedance.ies.bullet.lynx.model.LynxInitData
import com.zenlafen.tasm.LynxViewBuilder

class LynxKitInitParams {
    var sessionId: String? = null
    var fontScale: Float? = null
    var enableSyncFlush = false
    var disableAutoExpose = false
    var readResourceInfoInMainThread = false
    var renderTemplateInMainThread = false
    var asyncLayoutParam: LynxAsyncLayoutParam? = null
    var presetWidthSpec: Int? = null
    var presetHeightSpec: Int? = null
    var lynxInitData: LynxInitData? = null
        private set
    var customInitBlock: ((LynxViewBuilder) -> Unit)? = null
        private set
    var group: Group? = null
        private set

    class Group(
        val name: String,
        val shareGroup: Boolean,
        val enableCanvas: Boolean,
        val jsPaths: Array<String>?,
        val enableDynamicV8: Boolean,
        val enableCanvasOptimize: Boolean?
    )

    fun setInitData(data: LynxInitData) {
        lynxInitData = data
    }

    fun setCustomInit(block: (LynxViewBuilder) -> Unit) {
        customInitBlock = block
    }

    fun setLynxGroup(
        name: String,
        shareGroup: Boolean,
        enableCanvas: Boolean,
        jsPaths: Array<String>?,
        enableDynamicV8: Boolean = false,
        enableCanvasOptimize: Boolean? = null
    ) {
        group = Group(name, shareGroup, enableCanvas, jsPaths, enableDynamicV8, enableCanvasOptimize)
    }
}

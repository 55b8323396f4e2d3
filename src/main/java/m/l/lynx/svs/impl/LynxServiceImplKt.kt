/*
 * Top-level helpers for Lynx setup. createLynxConfig builds the ILynxConfig that LynxServiceImpl
 * passes to LynxKitService, placing a canvas behavior ahead of the provider's behaviors and taking
 * debug and large-font settings from services. initLynxNet hands a LynxRetrofitFactory to Lynx
 * networking.
 */
@file:JvmName("LynxServiceImplKt")

package m.l.lynx.svs.impl

import android.app.Application
import android.net.Uri

import com.bytedance.ies.bullet.lynx.init.LynxConfig
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.kit.nglynx.image.LynxFrescoImageConfig
import com.zenlafen.net.LynxNetConfig
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.canvas.LynxHeliumCanvas
import com.ss.android.ugc.aweme.debug.DebugConfig
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService

import m.l.lynx.svs.svsimpl.initialize.LynxBehaviorProvider

private fun isLiveUri(url: String) = listOf("webcast_lynxview").let {
    url.startsWith("http") || it.contains(Uri.parse(url).authority)
}

internal fun isBulletUri(url: String) = listOf(
    "webview",
    "webview_page",
    "webview_popup",
    "lynxview",
    "lynx_page",
    "lynx_popup",
    "lynxview_page",
    "lynxview_popup"
).let {
    url.startsWith("http") || it.contains(Uri.parse(url).authority)
}

fun createLynxConfig(app: Application): ILynxConfig {
    // Null when the large-font service is missing, in which case both font scale and view zoom
    // receive null.
    val largeFontConfig =
        ServiceManager.get().getService(ILargeFontModeService::class.java)?.fontMode
    return LynxConfig.Builder(app)
        .addLynxDevtoolProcessor(LynxDevtoolProcessorImpl())
        .lynxCanvasConfig(LynxCanvasConfig(app))
        .lynxImageConfig(LynxFrescoImageConfig(app))
        .addBehaviors(
            buildList {
                // Added before the provider's behaviors, so it comes first in the list.
                add(object : Behavior("canvas") {
                    override fun createUI(context: LynxContext): LynxUI<*> {
                        return LynxHeliumCanvas(context)
                    }
                })
                addAll(LynxBehaviorProvider.getBehaviors(null))
            }
        )
        .setOuterDevtoolControl(DebugConfig.isOpen())
        .setDebug(DebugConfig.isOpen()).setCheckPropsSetter(false)
        .setFontScale(largeFontConfig?.fontScale)
        .setViewZoom(largeFontConfig?.viewZoom)
        .build()
}

/**
 * 通过InitLynxNet 初始化lynx net
 */
fun initLynxNet() {
    // Each call makes a new factory, which looks up IRetrofitFactory only when createRetrofit
    // runs.
    LynxNetConfig.InitLynxNet(LynxRetrofitFactory())
}

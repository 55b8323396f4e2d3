/*
 * Collects screen, OS, locale, app, device, theme, font-scale and Lynx version values into one map
 * of global props. The private getter commonGlobalProps builds a fresh map each time it is read.
 * The lazy allCommonGlobalProps reads it only once, and globalProps hands out that single result.
 * So every caller gets the values from the first access, and a later change in theme, language or
 * font scale is not seen.
 */
package com.bytedance.ies.ugc.aweme.cube

import android.os.Build
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.zenlafen.tasm.LynxEnv
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ugc.aweme.base.utils.ScreenUtils
import com.ss.android.ugc.aweme.base.utils.UnitUtils
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.local.LocaleBusinessUtils
import com.ss.android.ugc.aweme.setting.TiktokSkinHelper
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService

object PoiLynxKitSettings {
    private const val AID = "aid"
    private const val APP_NAME = "appName"
    private const val APP_VERSION = "appVersion"
    private const val CHANNEL = "channel"
    private const val DEVICE_ID = "deviceId"
    private const val OS = "os"
    private const val OS_VALUE = "android"
    private const val OS_VERSION = "osVersion"
    private const val SCREEN_HEIGHT = "screenHeight"
    private const val STATUS_BAR_HEIGHT = "statusBarHeight"
    private const val UPDATE_VERSION_CODE = "updateVersionCode"
    private const val LANGUAGE = "language"
    var CONTAINER_ID_INDEX = 0
    private const val LYNX_SDK_VERSION = "lynxSdkVersion"
    private const val FONT_SCALE = "font_scale"

    // Computed once on first access and reused afterwards.
    private val allCommonGlobalProps by lazy { commonGlobalProps }

    /**
     * Every read returns the same map instance that was captured on first access.
     */
    val globalProps: Map<String, Any>
        get() = allCommonGlobalProps

    private val commonGlobalProps: Map<String, Any>
        get() {
            val context = AppContextManager.getApplicationContext()
            // Widths and heights are converted from pixels to dp, so the stored sizes do not
            // depend on screen density.
            val screenWidth = UnitUtils.px2dp(ScreenUtils.getScreenWidth(context))
            val screenHeight = UnitUtils.px2dp(ScreenUtils.getScreenHeight(context))
            val statusBarHeight = UnitUtils.px2dp(ScreenUtils.getStatusBarHeight())
            val globalProps = mutableMapOf<String, Any>()

            globalProps.run {
                // The keys "screenWidth" and "appTheme" are written inline, while the other keys
                // use the private constants above.
                put("screenWidth", screenWidth)
                put(SCREEN_HEIGHT, screenHeight)
                put(OS, OS_VALUE)
                put(OS_VERSION, Build.VERSION.RELEASE)
                // Locale.toString gives the underscore form, for example "en_US", not a BCP 47
                // tag.
                put(LANGUAGE, LocaleBusinessUtils.getCurrentLocale().toString())
                put(STATUS_BAR_HEIGHT, statusBarHeight)
                put(CHANNEL, AppContextManager.getChannel())
                put(APP_NAME, AppContextManager.getAppName())
                put(APP_VERSION, AppContextManager.getBussinessVersionName())
                // The update version code is stored as a string, unlike the numeric screen sizes.
                put(UPDATE_VERSION_CODE, AppContextManager.getUpdateVersionCode().toString())
                put(AID, AppContextManager.getAppId())
                put(DEVICE_ID, TeaAgent.getServerDeviceId())
                put("appTheme", TiktokSkinHelper.currentSkinName())
                // font_scale is added only when an ILargeFontModeService is registered. Without
                // one, the key is left out entirely rather than given a default.
                ServiceManager.get().getService(ILargeFontModeService::class.java)
                    ?.let {
                        put(FONT_SCALE, it.getCurrentFontScale())
                    }
                put(LYNX_SDK_VERSION, LynxEnv.inst().lynxVersion)
            }

            return globalProps
        }
}

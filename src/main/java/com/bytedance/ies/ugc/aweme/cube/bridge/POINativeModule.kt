/*
 * Exposes methods to Lynx scripts for text measurement, first-line truncation, session lookup,
 * event posting, string storage in a named repo, and a location-tip service call. The *ByParams
 * methods read values from a map and pass them to the positional versions. Most methods catch
 * failures themselves and return 0, "" or a code/msg map.
 */
package com.bytedance.ies.ugc.aweme.cube.bridge

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.bytedance.ies.ugc.aweme.cube.api.model.PublishEvent
import com.bytedance.ies.ugc.aweme.cube.experiments.CubeSettings
import com.bytedance.keva.Keva
import com.zenlafen.jsbridge.LynxMethod
import com.zenlafen.jsbridge.LynxModule
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.react.bridge.WritableMap
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.poi.service.IPoiService
import com.ss.android.ugc.aweme.utils.EventBusWrapper
import org.json.JSONObject

class POINativeModule(val context: Context) : LynxModule(context) {

    companion object {
        /**
         * Both storage methods use this repo name, so strings written by setPoiStorageItems can be
         * read back by getPoiStorageItems.
         */
        private const val KEVA_POI_LYNX = "poi_keva_native_module"
    }

    @LynxMethod
    fun getTextWidth(text: String, fontSize: Float): Int {
        // Stays 0 for empty text, a non-positive font size, or any exception.
        var result = 0
        try {
            if (text.isNotEmpty() && fontSize > 0) {
                val ctx = AppMonitor.currentActivity ?: AppContextManager.applicationContext
                val textPaint = Paint().apply {
                    // The size is measured in pixels and converted back to dip, so the result uses
                    // the same units as the widths that callers pass in.
                    textSize = (UIUtils.sp2px(ctx, fontSize) + 0.5f)
                }
                val textWidth = textPaint.measureText(text)
                result = UIUtils.px2dip(ctx, textWidth)
            }
        } catch (e: Exception) {
            ALog.e("Cube", "POINativeModule getTextWidth err: $e")
        }
        return result
    }

    @LynxMethod
    fun spiltTextByWidth(text: String, maxWidth: Float, fontSize: Float): String {
        // Stays "" for invalid input or on an exception.
        var ret = ""
        try {
            if (maxWidth > 0 && text.isNotEmpty() && fontSize > 0) {
                // A settings flag chooses between a binary search on measured prefixes and
                // StaticLayout line breaking.
                if (CubeSettings.useNewBreakStrategy()) {
                    ret = splitTextWithNewBreakStrategy(text, maxWidth, fontSize)
                } else {
                    val ctx = AppMonitor.currentActivity ?: AppContextManager.applicationContext
                    val textWidth = UIUtils.dip2Px(ctx, maxWidth)
                    // Both branches wrap the text at maxWidth converted to pixels, without the
                    // +0.5f that the other measuring paths add to the text size.
                    val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StaticLayout.Builder.obtain(
                            text,
                            0,
                            text.length,
                            TextPaint().apply { textSize = UIUtils.sp2px(ctx, fontSize).toFloat() },
                            textWidth.toInt()
                        ).build()
                    } else {
                        StaticLayout(
                            text,
                            TextPaint().apply { textSize = UIUtils.sp2px(ctx, fontSize).toFloat() },
                            textWidth.toInt(),
                            Layout.Alignment.ALIGN_NORMAL,
                            1f,
                            0f,
                            false
                        )
                    }
                    // getLineEnd(0) is the exclusive end of the first line, so only the text that
                    // fits on the first wrapped line is returned.
                    ret = if (layout.lineCount > 1) {
                        text.substring(0, layout.getLineEnd(0))
                    } else {
                        text
                    }
                }
            }
        } catch (e: Exception) {
            ALog.e("Cube", "POINativeModule spiltTextByWidth err: $e")
        }
        return ret
    }

    /**
     * Looks for the longest prefix text[0..i] that fits the width. For "abcd", low=0 and high=3.
     * If "ab" fits, low=1. If "abc" then fits, low=2 and the loop stops. The result is "abcd" if
     * it fits, otherwise "abc". The result is "" when even the first character is too wide.
     */
    private fun splitTextWithNewBreakStrategy(
        text: String,
        maxWidth: Float,
        fontSize: Float
    ): String {
        val ctx = AppMonitor.currentActivity ?: AppContextManager.applicationContext
        val textWidth = UIUtils.dip2Px(ctx, maxWidth)
        val actualFontSize = UIUtils.sp2px(ctx, fontSize) + 0.5f
        val textPaint = Paint().apply {
            textSize = (actualFontSize)
        }
        var low = 0
        var high = text.length - 1
        var split: String
        // binary search for the longest prefix that fits into the given width
        while (high - low > 1) {
            val mid = (low + high) / 2
            split = text.substring(0, mid + 1)
            val currentWidth = textPaint.measureText(split)
            // An exact float match ends the search early with this prefix.
            if (currentWidth == textWidth) {
                return split
            } else if (currentWidth < textWidth) {
                low = mid
            } else {
                high = mid
            }
        }
        val lowSplit = text.substring(0, low + 1)
        val lowWidth = textPaint.measureText(lowSplit)
        val highSplit: String
        val highWidth: Float
        // After the loop low equals high only for one-character text, where high starts at 0.
        if (low != high) {
            highSplit = text.substring(0, high + 1)
            highWidth = textPaint.measureText(highSplit)
        } else {
            highSplit = lowSplit
            highWidth = lowWidth
        }
        // prefer the longer candidate if it still fits
        return if (highWidth <= textWidth) {
            highSplit
        } else if (lowWidth <= textWidth) {
            lowSplit
        } else {
            ""
        }
    }

    @LynxMethod
    fun fetchSessionInfo(params: String): String {
        var sessionInfo: JSONObject? = null
        try {
            // A missing key gives "". Any exception, such as malformed JSON, leaves sessionInfo
            // null.
            val sessionId = JSONObject(params).optString("identifier")
            val poiService =
                ServiceManager.get().getService(IPoiService::class.java)
            sessionInfo = poiService.getSessionInfoById(sessionId)
        } catch (e: Exception) {
            ALog.e("Cube", "POINativeModule fetchSessionInfo getSessionInfoById err: $e")
        }
        val result = JSONObject()
        // Always returns a JSON object. id_existed is 1 or 0, and info falls back to an empty
        // object when no session was found.
        result.put("id_existed", if (sessionInfo != null) 1 else 0)
        result.put("info", sessionInfo ?: JSONObject())
        return result.toString()
    }

    @LynxMethod
    fun publishEvent(params: ReadableMap?) {
        // Null params post nothing. Otherwise the map is copied into a PublishEvent on the event
        // bus.
        params?.let {
            EventBusWrapper.post(
                PublishEvent(params.toHashMap())
            )
        }
    }

    @LynxMethod
    fun spiltTextByParams(params: ReadableMap?): String {
        if (params == null) {
            return ""
        }
        try {
            // Missing keys default to "" and 0.0, which spiltTextByWidth rejects, so the call
            // returns "".
            val text = params.getString("text", "")
            val maxWidth = params.getDouble("maxWidth", 0.0).toFloat()
            val fontSize = params.getDouble("fontSize", 0.0).toFloat()
            return spiltTextByWidth(text, maxWidth, fontSize)
        } catch (e: Exception) {
            ALog.e("Cube", "POINativeModule spiltTextByParams err: $e")
            return ""
        }
    }

    @LynxMethod
    fun getTextWidthByParams(params: ReadableMap?): Int {
        if (params == null) {
            return 0
        }

        try {
            // A missing text or fontSize gives defaults that getTextWidth turns into 0.
            val text = params.getString("text", "")
            val fontSize = params.getDouble("fontSize", 0.0).toFloat()
            return getTextWidth(text, fontSize)
        } catch (e: Exception) {
            ALog.e("Cube", "POINativeModule getTextWidthByParams err: $e")
            return 0
        }
    }

    @LynxMethod
    fun getPoiStorageItems(params: ReadableMap?): WritableMap {
        // data is filled outside runCatching, so keys read before a failure are still returned
        // alongside code 0.
        val data = JavaOnlyMap()
        val result = kotlin.runCatching {
            val keva = Keva.getRepo(KEVA_POI_LYNX)
            val keyArray = params?.getArray("keys")?.toArrayList()
            keyArray?.forEach {
                // Non-string keys are skipped, and keys with no stored value are left out of data.
                val key = it as? String
                key?.let {
                    val value = keva.getString(key, null)
                    value?.let {
                        data.put(key, value)
                    }
                }
            }
        }
        // code is 1 on success and 0 on failure. msg holds the exception message or "unknown
        // error" on failure, and "" otherwise.
        return JavaOnlyMap().apply {
            put(
                "code",
                if (result.isFailure) 0 else 1
            )
            put(
                "msg",
                if (result.isFailure) result.exceptionOrNull()?.message ?: "unknown error" else ""
            )
            put("data", data)
        }
    }

    @LynxMethod
    fun setPoiStorageItems(params: ReadableMap?, callback: Callback) {
        val result = kotlin.runCatching {
            val keva = Keva.getRepo(KEVA_POI_LYNX)
            val mapData = params?.toHashMap()
            mapData?.forEach {
                val key = it.key
                // Non-string values are stored as "", and null or empty keys are skipped. Null
                // params count as success with nothing stored.
                val value = it.value as? String
                if (!key.isNullOrEmpty()) {
                    keva.storeString(key, value ?: "")
                }
            }
        }
        // The result goes back through the callback rather than a return value. Here data is the
        // success boolean.
        callback.invoke(
            JavaOnlyMap().apply {
                put(
                    "code",
                    if (result.isFailure) 0 else 1
                )
                put(
                    "msg",
                    if (result.isFailure) result.exceptionOrNull()?.message ?: "unknown error" else ""
                )
                put("data", result.isSuccess)
            }
        )
    }

    @LynxMethod
    fun operatePoiLocationEmbeddedTip(params: ReadableMap?): WritableMap {
        val poiService =
            ServiceManager.get().getService(IPoiService::class.java)
        val ret = poiService
            .operateLocationEmbeddedTip(params?.toHashMap())
        return JavaOnlyMap.from(ret)
    }
}

package com.bytedance.lynx.service.model

import android.app.Application
import com.bytedance.lynx.hybrid.base.LogConfig

/**
 * What the host gives the hybrid lynx service at its start: app and device info, the resource and
 * monitor hosts, and optional extra start work.
 */
class LynxServiceConfig(
    val context: Application,
    val appId: String,
    val appVersion: String,
    val deviceId: String,
    val channel: String,
    val region: String = "",
    val host: String = "",
    val accessKey: String = "",
    val dir: String = "",
    val monitorHost: String = "",
    val isDebug: Boolean = false,
    val initLynxFromOther: Boolean = false,
    val logConfig: LogConfig? = null,
    val additionInit: (() -> Unit)? = null
)

/*
 * Brings up the Lynx hybrid service in two stages: initialize stores the service config, prepares
 * the resource service and starts a thread that sets up and begins the remote settings fetch,
 * while ensureInitialize later builds Lynx, bridge, resource, log and monitor configs from that
 * stored config and hands them to HybridKit. ensureInitialize needs initialize to have run first.
 * Fetched settings are reshaped under a lynx key by the parser, then pushed into
 * LynxSettingsManager with their timestamp by the registered listener.
 */
package com.bytedance.lynx.service

import android.text.format.DateUtils
import android.util.Log
import com.bytedance.keva.KevaBuilder
import com.bytedance.lynx.hybrid.HybridConfig
import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.IBridgeConfig
import com.bytedance.lynx.hybrid.base.MonitorConfig
import com.bytedance.lynx.hybrid.bridge.cn.LynxBridgeService
import com.bytedance.lynx.hybrid.init.LynxConfig
import com.bytedance.lynx.hybrid.resource.config.GeckoConfig
import com.bytedance.lynx.hybrid.resource.config.HybridResourceConfig
import com.bytedance.lynx.hybrid.resourcex.HybridResourceConfigX
import com.bytedance.lynx.hybrid.service.IKitBridgeService
import com.bytedance.lynx.hybrid.settings.ConfigBundle
import com.bytedance.lynx.hybrid.settings.HybridSettings
import com.bytedance.lynx.hybrid.settings.SettingsConfig
import com.bytedance.lynx.hybrid.settings.SettingsListener
import com.bytedance.lynx.hybrid.settings.getJSONObjectSafely
import com.bytedance.lynx.hybrid.utils.LogUtils
import com.bytedance.lynx.service.model.LynxServiceConfig
import com.bytedance.lynx.service.resource.LynxResourceService
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.LynxSettingsManager
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object LynxServiceInitializer {

    /**
     * Set by initialize and read by ensureInitialize; null until initialize runs.
     */
    private var lynxServiceConfig: LynxServiceConfig? = null
    /**
     * True while an attempt is running or after one succeeded; every failure path resets it to
     * false so a later call can retry.
     */
    private val initLock: AtomicBoolean = AtomicBoolean(false)

    private const val SETTING_HOST = "https://config.example/service/settings/v3/"


    fun initialize(lynxServiceConfig: LynxServiceConfig) {
        this.lynxServiceConfig = lynxServiceConfig
        LynxResourceService.initialize(lynxServiceConfig)
        // Settings setup runs on its own thread, so neither initialize nor ensureInitialize waits
        // for it.
        val settingThread = Thread(object : Runnable {
            override fun run() {
                initHybridSettings(lynxServiceConfig)
            }
        })
        settingThread.start()
    }

    fun ensureInitialize() {
        // Only the caller that flips the flag from false to true does the work; any other caller,
        // even one arriving while the first is still building, returns at once.
        if (initLock.compareAndSet(false, true)) {
            val serviceConfig = lynxServiceConfig
            if (serviceConfig == null) {
                // Clearing the flag before throwing lets a call made after initialize win the
                // compareAndSet again.
                initLock.set(false)
                throw RuntimeException("call function 'initialize' first")
            }
            try {
                val lynxConfig = LynxConfig.build(serviceConfig.context) {
                    setInitLynxFromOther(serviceConfig.initLynxFromOther)
                    setDebug(serviceConfig.isDebug)
                }

                val resourceConfig = HybridResourceConfigX(
                        HybridResourceConfig(serviceConfig.host, mutableListOf(),
                                GeckoConfig(serviceConfig.accessKey, serviceConfig.dir)))

                val bridgeConfig = object : IBridgeConfig {
                    override fun createBridgeService(): IKitBridgeService {
                        return LynxBridgeService()
                    }
                }

                val baseInfoConfig = BaseInfoConfig(serviceConfig.region, serviceConfig.appId,
                        serviceConfig.appVersion, serviceConfig.deviceId, serviceConfig.isDebug)
                val logConfig = serviceConfig.logConfig
                val monitorConfig = MonitorConfig(serviceConfig.monitorHost)

                val hybridConfig = HybridConfig.build(baseInfoConfig) {
                    setLynxConfig(lynxConfig)
                    setBridgeConfig(bridgeConfig)
                    setResourceConfig(resourceConfig)
                    if (logConfig != null) {
                        setLogConfig(logConfig)
                    }
                    setMonitorConfig(monitorConfig)
                }

                // The optional hook runs after all configs are built but before HybridKit receives
                // them and starts the Lynx kit.
                serviceConfig.additionInit?.invoke()
                HybridKit.setHybridConfig(hybridConfig, serviceConfig.context)
                HybridKit.initLynxKit()
            } catch (t: Throwable) {
                // Failures from building, the hook or HybridKit are logged, not rethrown, and the
                // reset flag allows another attempt.
                initLock.set(false)
                LogUtils.printReject(t, "LynxService Init Failed")
                t.printStackTrace()
            }
        }
    }

    fun initHybridSettings(lynxServiceConfig: LynxServiceConfig) {
        // Stays 0 if the reflective lookup fails, so the request then carries settings_time=0.
        var settingsTime = 0L
        try {
            // getSettingsTime is reached by reflection, made accessible for the call, then
            // switched back.
            val lynxSettingsCls = Class.forName("com.zenlafen.tasm.LynxSettingsManager")
            val inst = lynxSettingsCls.getDeclaredMethod("inst").invoke(null)
            val getSettingsTimeMethod = lynxSettingsCls.getDeclaredMethod("getSettingsTime")
            getSettingsTimeMethod.isAccessible = true
            settingsTime = getSettingsTimeMethod.invoke(inst) as Long
            getSettingsTimeMethod.isAccessible = false
        } catch (exception: Exception) {
            Log.e("HybridKit", "LynxSettingsManager getSettingsTime failed, ${exception.message}")
        }

        try {
            // The listener later reads this context back from HybridEnvironment when it
            // initializes the settings manager.
            HybridEnvironment.getInstance().context = lynxServiceConfig.context
            KevaBuilder.getInstance().setContext(lynxServiceConfig.context)
            HybridSettings.init(SettingsConfig.Companion.Builder()
                    .setHost(SETTING_HOST)
                    .appendQuery("caller_name", "lynx")
                    .appendQuery("os_type", "android")
                    .appendQuery("aid", lynxServiceConfig.appId)
                    .appendQuery("sdk_version", LynxEnv.inst().lynxVersion)
                    .appendQuery("app_version", lynxServiceConfig.appVersion)
                    .appendQuery("device_id", lynxServiceConfig.deviceId)
                    .appendQuery("channel", lynxServiceConfig.channel)

                    .appendQuery("settings_time", "$settingsTime")

                    .setConfigParser(object: SettingsConfig.Companion.ConfigParser {
                        override fun parseConfig(content: String): ConfigBundle? {
                            // Returns null when the response has no data object. Example:
                            // {"data":{"settings_time":"42","settings":{"a":1}}} becomes
                            // {"lynx":{"settings_time":"42","settings":{"a":1}}}; a missing
                            // settings_time becomes an empty string and a missing settings object
                            // is left out.
                            val realSettings = JSONObject(content).getJSONObjectSafely("data") ?: return null
                            val mergedSettings = JSONObject()
                            val lynxSettings = JSONObject().apply {
                                put("settings_time", realSettings.optString("settings_time"))
                                realSettings.getJSONObjectSafely("settings")?.let {
                                    put("settings", it)
                                }
                            }

                            mergedSettings.put("lynx", lynxSettings)
                            return ConfigBundle(mergedSettings, mergedSettings.toString())
                        }
                    })

                    .setAbsoluteInterval(DateUtils.DAY_IN_MILLIS)
                    .build())

        // Reads the same settings_time and settings fields that the parser nests under the lynx
        // key.
        HybridSettings.registerSettings("lynx", object : SettingsListener {
                override fun onInit(config: JSONObject?, content: String?) {
                }

                override fun onConfigUpdate(config: JSONObject, content: String) {
                    // An empty or missing settings_time falls back to the current time in whole
                    // seconds, e.g. 5000 ms gives "5".
                    val settingsTime = config.optString("settings_time").let {
                        if (it == "") {
                            "${System.currentTimeMillis() / 1000}"
                        } else {
                            it
                        }
                    }

                    // Nothing is pushed when no settings object arrived; otherwise the manager is
                    // initialized before the JSON and its time are handed over.
                    if (config.getJSONObjectSafely("settings") != null) {
                        LynxSettingsManager.inst().initSettings(HybridEnvironment.getInstance().context)
                        LynxSettingsManager.inst().setSettingsWithTime(config.getJSONObjectSafely("settings").toString(), settingsTime.toLong())
                    }
                }

                override fun onFetchFailed(reason: String) {
                }
            })

            HybridSettings.startFetch()
        } catch (e: Throwable) {
            Log.e("HybridKit", "Fetch settings failed, ${e}")
        }
    }
}

/*
 * Turns a requested URI and a caller TaskConfig into a ResourceLoadTask. buildResTask advances a
 * sampling counter shared by every call. mergeTaskConfig then fills in the access key, channel and
 * bundle, and may apply a remote merge. Finally createResInfo builds the resource info from that
 * merged config.
 */
package com.bytedance.lynx.hybrid.resource.pre

import android.net.Uri

import com.bytedance.lynx.hybrid.resource.HybridResourceService
import com.bytedance.lynx.hybrid.resource.IRlLoaderDepender
import com.bytedance.lynx.hybrid.resource.RLResourceInfo
import com.bytedance.lynx.hybrid.resource.StatisticFilter
import com.bytedance.lynx.hybrid.resource.config.HybridResourceConfig
import com.bytedance.lynx.hybrid.resource.config.TaskConfig
import com.bytedance.lynx.hybrid.resource.loader.LoaderUtil
import com.bytedance.lynx.hybrid.resource.memory.MemoryUtil
import com.bytedance.lynx.hybrid.resource.model.LoadProcessInfo
import com.bytedance.lynx.hybrid.resource.model.ResourceLoadTask
import com.bytedance.lynx.hybrid.resource.pipeline.ResourceLoadScheduler

import org.json.JSONObject

object ResPreHandler {
    /**
     * Cycles from 0 to captureFrequency minus one across all tasks.
     */
    private var perfFrequency = 0

    private fun createResInfo(
        uri: Uri,
        config: TaskConfig,
        res: HybridResourceConfig,
        perfParams: LoadPerfParams
    ): RLResourceInfo {
        return RLResourceInfo(
            srcUri = uri, startLoadTime = perfParams.startTime
        ).also {
            it.resTag = config.resTag
            it.enableMemory = MemoryUtil.isEnableMemoryCache(res, it.srcUri, config)
            it.cacheKey = MemoryUtil.createCacheKey(config)
        }
    }


    private fun buildLoadProcessInfo(
        service: HybridResourceService,
        enableMemory: Boolean,
        config: TaskConfig
    ): LoadProcessInfo {
        return LoadProcessInfo().also {
            it.loaderListConfig = ResourceLoadScheduler.buildLoaderClassList(enableMemory, config.loaderConfig)
        }
    }

    fun buildResTask(
        isAsync: Boolean,
        startLoadTime: Long,
        oriUri: String,
        srcUri: Uri,
        originTaskConfig: TaskConfig,
        service: HybridResourceService,
    ): ResourceLoadTask {
        val res = service.resourceConfig
        // The sampling counter only advances when a capture frequency is configured
        if (res.captureFrequency > 0) {
            // With captureFrequency 3, successive tasks get 1, 2, 0, 1, and so on.
            perfFrequency = (perfFrequency + 1) % res.captureFrequency
        }
        val perfParam = LoadPerfParams(startLoadTime, perfFrequency)

        // Merged first because createResInfo reads resTag and the cache settings from the result.
        val taskConfig = mergeTaskConfig(oriUri, srcUri, originTaskConfig, res, service)
        val resInfo = createResInfo(srcUri, taskConfig, res, perfParam)

        return ResourceLoadTask(oriUri, resInfo, taskConfig, isAsync)
    }

    private fun mergeTaskConfig(oriUri: String, srcUri: Uri, originTaskConfig: TaskConfig, res: HybridResourceConfig, service: HybridResourceService ): TaskConfig {
        // This is the caller's own object, so the writes below change originTaskConfig; only the
        // remote merge may return another instance.
        var taskConfig = originTaskConfig
        // A caller-supplied key wins.
        if (taskConfig.accessKey.isEmpty()) {
            taskConfig.accessKey = getAccessKey(srcUri, res)
        }
        dealConfigChannelAndBundle(oriUri, srcUri, taskConfig, service)

        taskConfig.enableNegotiation = res.enableNegotiation
        // Must follow the access key step, since the Gecko config is looked up by that key.
        val geckoConfig = LoaderUtil.getGeckoConfig(res, taskConfig.accessKey)
        // Runs only when remote config is enabled and the depender implements IRlLoaderDepender.
        if (res.enableRemoteConfig && geckoConfig.geckoDepender is IRlLoaderDepender) {
            taskConfig = (geckoConfig.geckoDepender as IRlLoaderDepender).mergeConfig(srcUri, taskConfig)
        }
        return taskConfig
    }

    private fun getPerfMetrics(oriUri: String, perfParams: LoadPerfParams, res: HybridResourceConfig): JSONObject? {
        // Null only when the counter is nonzero and the URI passes the sample filter; otherwise an
        // empty object.
        return if (perfParams.perfFrequency != 0 && StatisticFilter.checkSample(res, oriUri)) null else JSONObject()
    }

    private fun getAccessKey(srcUri: Uri, res: HybridResourceConfig): String {
        // getQueryParameter throws on opaque URIs; that case, a missing parameter or an empty
        // value all fall back to the default Gecko access key.
        return kotlin.runCatching { srcUri.getQueryParameter("accessKey") ?: "" }
            .getOrDefault(res.dftGeckoCfg.accessKey)
            .let { if (it.isNullOrEmpty()) res.dftGeckoCfg.accessKey else it }
    }

    /**
     * Priority order: a preset channel, then query parameters for non-web tags, then
     * ChannelBundleParser on the original string.
     */
    private fun dealConfigChannelAndBundle(oriUri: String, srcUri: Uri, config: TaskConfig, service: HybridResourceService) {
        if (config.channel.isNotEmpty()) {
            return
        }
        if (config.resTag != "web") {
            config.channel = kotlin.runCatching { srcUri.getQueryParameter("channel") ?: "" }.getOrDefault("")
            config.bundle = kotlin.runCatching { srcUri.getQueryParameter("bundle") ?: "" }.getOrDefault("")
        }
        // A query bundle survives only with a query channel; otherwise the parser overwrites both,
        // using empty strings when it returns null.
        if (config.channel.isNotEmpty()) {
            return
        }
        val channelBundleModel = ChannelBundleParser.compatParse(oriUri, service, config)
        config.channel = channelBundleModel?.provideChannel() ?: ""
        config.bundle = channelBundleModel?.providerBundlePath() ?: ""
    }

    private data class LoadPerfParams(var startTime: Long, var perfFrequency: Int)
}

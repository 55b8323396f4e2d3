/*
 * Bridges engine page callbacks to the container. Each callback first fans out to the configured
 * client delegates, then updates container state, notifies the Bullet lifecycle listeners and
 * writes a diagnose log. A delegate throwing YieldError ends that fan-out early and skips the
 * later delegates, but the client's own handling still runs. State flows through the container
 * (start time, fail reason, perf metrics, release) and through uri, which onPageStart records and
 * onReceivedError later needs for fatal-error reports. Image loads go through a delegate chain
 * with success and failure callbacks, and fall back to the default loader when there are no
 * delegates.
 */
package com.bytedance.ies.bullet.kit.lynx

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import bolts.Task
import com.zenlafen.tasm.LynxError
import com.zenlafen.tasm.LynxPerfMetric
import com.zenlafen.tasm.LynxViewClient
import com.zenlafen.tasm.behavior.ImageInterceptor
import javax.xml.transform.Transformer
import com.bytedance.ies.bullet.service.base.ISettingService
import com.bytedance.ies.bullet.service.base.YieldError

class LynxKitViewClient(private val container: LynxKitContainer) : LynxViewClient() {

    /**
     * Set only in onPageStart; while it is null, onReceivedError skips the fatal-error lifecycle
     * notifications.
     */
    var uri: Uri? = null
    override fun onPageStart(url: String?) {
        // Recorded before the delegates run, so the start time does not include their work.
        container.pageStartTs = System.currentTimeMillis()
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onPageStart(container.kitView, url)
            }
        } catch (e: YieldError) {
        }
        uri = Uri.parse(url)
        container.printDiagnoseInstantLog("onPageStart", msg = "lynx client onPageStart")
    }


    override fun onLoadSuccess() {
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onLoadSuccess(container.kitView)
            }
        } catch (e: YieldError) {
        }
        container.onInstanceUrlLoaded()
        container.printDiagnoseInstantLog("onLoadSuccess", msg = "lynx client onLoadSuccess")
    }


    override fun onFirstScreen() {
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onFirstScreen(container.kitView)
            }
        } catch (e: YieldError) {
        }
        container.reportOnFirstScreen()
        container.onLoadPerfMetric()
        container.printDiagnoseInstantLog("onFirstScreen", msg = "lynx client onFirstScreen")
    }

    override fun onPageUpdate() {
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onPageUpdate(container.kitView)
            }
        } catch (e: YieldError) {
        }
        container.printDiagnoseInstantLog("onPageUpdate", msg = "lynx client onPageUpdate")
    }

    override fun onLoadFailed(errorMsg: String?) {
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onLoadFailed(container.kitView, errorMsg)
            }
        } catch (e: YieldError) {
        }
        // The reason is stored on the context before any listener is told. The container is
        // released only after both the single load listener and every global listener have been
        // notified.
        container.bulletContext?.lynxFailReason = errorMsg
        val error = IllegalStateException("Lynx#onLoadFailed $errorMsg")
        container.bulletContext?.bulletLoadLifeCycleListener?.onLoadFail(
            container.processingUri!!,
            error
        )
        container.bulletContext?.bulletGlobalLifeCycleListenerList?.forEach {
            it.onLoadFail(container.processingUri!!, error)
        }
        container.release()
        container.printDiagnoseInstantLog(
            "onLoadFailed", mapOf(
                "error_msg" to "$errorMsg",
                "error_code" to "-1"
            ),
            "lynx client onLoadFailed on error:$errorMsg"
            , isSuccess = false
        )
    }

    override fun onReceivedError(error: LynxError?) {
        val msg = error ?: return
        val errorParams = mutableMapOf<String, String>()

        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onReceivedError(
                    container.kitView,
                    error = com.bytedance.ies.bullet.service.base.lynx.LynxError(msg.msg, msg.errorCode)
                )
            }
        } catch (e: YieldError) {
        }
        val lynxSettings =
            container.getService(ISettingService::class.java)?.provideBulletSettings()
        // An absent or empty channel list makes deleteWhen100Error true for every resource;
        // otherwise it is true only when the source URI text contains one of the listed channel
        // IDs. Example: list ["abc"] with a source URI containing "/abc/" gives true, while list
        // ["xyz"] gives false.
        val lynx100ErrorDeleteList = lynxSettings?.deleteWhen100ErrorList ?: arrayListOf()
        var deleteWhen100Error = lynx100ErrorDeleteList.isEmpty()
        for (channelId in lynx100ErrorDeleteList) {
            if (container.resourceInfo?.srcUri.toString().contains(channelId)
            ) {
                deleteWhen100Error = true
                break
            }
        }
        errorParams["deleteWhen100Error"] = deleteWhen100Error.toString()
        errorParams["error_code"] = msg.errorCode.toString()
        errorParams["error_message"] = msg.toString()
        errorParams["resourceinfo"] = container.resourceInfo.toString()
        // Code 100 with known resource info is handed to ReceivedErrorCallable on the background
        // executor with the collected params, instead of being logged here; every other error is
        // logged directly.
        if (msg.errorCode == 100 && container.resourceInfo != null) {
            Task.call(
                ReceivedErrorCallable(
                    deleteWhen100Error,
                    errorParams,
                    this
                ),
                Task.BACKGROUND_EXECUTOR
            )
        } else {
            container.printDiagnoseInstantLog(
                "onReceivedError",
                errorParams, "lynx client onReceivedError on error"
                , isSuccess = false
            )
        }

        // Codes 100, 102, 103 and 1201 count as fatal. These are also reported as load failures
        // against the URI from onPageStart, first to the load listener and then to each global
        // listener.
        if (isFatalError(msg) && (uri != null)) {
            container.bulletContext?.bulletLoadLifeCycleListener?.onLoadFail(
                uri!!,
                Throwable(msg.toString())
            )
            container.bulletContext?.bulletGlobalLifeCycleListenerList?.forEach {
                it.onLoadFail(uri!!, Throwable(msg.toString()))
            }
        }
    }

    fun isFatalError(error: LynxError): Boolean {
        return listOf(100, 102, 103, 1201).contains(error.errorCode)
    }

    override fun onFirstLoadPerfReady(metric: LynxPerfMetric) {
        // The delegates get one JSON conversion of the metric, and the context stores a separate
        // one from a second call.
        val jsonObject = metric.toJSONObject()
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onFirstLoadPerfReady(container.kitView, metric = jsonObject)
            }
        } catch (e: YieldError) {
        }
        container.bulletContext?.enginePerfMetric = metric.toJSONObject()
        // The flag is raised before onLoadPerfMetric is invoked; onFirstScreen invokes the same
        // method without touching the flag.
        container.lynxPerfMetricReady = true
        container.onLoadPerfMetric()
        container.printDiagnoseInstantLog("onFirstLoadPerfReady")
    }

    override fun onUpdatePerfReady(metric: LynxPerfMetric) {
        val jsonObject = metric.toJSONObject()
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onUpdatePerfReady(container.kitView, jsonObject)
            }
        } catch (e: YieldError) {
        }
        container.printDiagnoseInstantLog("onUpdatePerfReady")
    }

    override fun onRuntimeReady() {
        try {
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                it.onRuntimeReady(container.kitView)
            }
        } catch (e: YieldError) {
        }
        // Runtime readiness goes to the single load listener first, then to each global listener,
        // both keyed by the URI currently being processed.
        container.bulletContext?.bulletLoadLifeCycleListener?.onRuntimeReady(
            container.processingUri!!,
            container.kitView
        )
        container.bulletContext?.bulletGlobalLifeCycleListenerList?.forEach {
            it.onRuntimeReady(container.processingUri!!, container.kitView)
        }
        container.printDiagnoseInstantLog("onRuntimeReady", msg = "lynx client onRuntimeReady")
    }

    override fun loadImage(
        context: Context,
        cacheKey: String?,
        src: String?,
        width: Float,
        height: Float,
        transformer: Transformer?,
        handler: ImageInterceptor.CompletionHandler
    ) {
        // Start time and request details are captured before the delegate check and handed to both
        // result callbacks along with the completion handler.
        val startTime = SystemClock.elapsedRealtime()
        val report = mutableMapOf("cacheKey" to "$cacheKey", "src" to "$src", "width" to "$width", "height" to "$height")
        // A missing engine config or delegate list, or an empty one, falls back to the default
        // image loader.
        if (container.lynxEngineConfig?.lynxClientDelegates?.isEmpty() != false) {
            super.loadImage(context, cacheKey, src, width, height, transformer, handler)
            return
        }
        val lynxClientDelegates = container.lynxEngineConfig?.lynxClientDelegates
        // Reached only after the check above found a present, non-empty delegate list.
        val lynxClientDelegateChain = LynxClientDelegateChain(
            container.kitView,
            lynxClientDelegates!!
        )
        val imageInfo = LynxImageInfo(context, cacheKey, src, width, height, transformer)

        lynxClientDelegateChain.loadImage(
            imageInfo,
            LoadImageSuccessCallback(this, report, startTime, handler),
            LoadImageFailureCallback(this, handler, report, startTime, src)
        )
    }

    override fun shouldRedirectImageUrl(url: String?): String? {
        var redirectUrl: String? = null
        try {
            // Every delegate overwrites the result, so the last delegate's answer wins even when
            // it is null; a YieldError keeps whatever the delegates before it returned.
            container.lynxEngineConfig?.lynxClientDelegates?.forEach {
                redirectUrl = it.shouldRedirectImageUrl(url)
            }
        } catch (e: YieldError) {
        }
        return redirectUrl
    }

}

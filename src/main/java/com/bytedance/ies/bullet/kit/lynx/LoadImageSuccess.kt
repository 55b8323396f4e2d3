/*
 * Handles a successful image load as a callback: it logs the diagnose span from startTime to now,
 * then passes the image to the completion handler with no error.
 */
package com.bytedance.ies.bullet.kit.lynx

import android.os.SystemClock

import com.zenlafen.tasm.behavior.ImageInterceptor

internal class LoadImageSuccess(
        private val client: LynxViewClient,
        private val diagnoseExtra: MutableMap<String, Any?>,
        private val startTime: Long,
        private val handler: ImageInterceptor.CompletionHandler
) : (Any?) -> Unit {
    override fun invoke(image: Any?) {
        client.container.printDiagnoseSpanLog("loadImage", diagnoseExtra, startTime, SystemClock.elapsedRealtime())
        handler.imageLoadCompletion(image, null)
    }
}

/*
 * Serves Lynx resource requests over HTTP. Each request's headers, URL and method go to
 * BDLynxHttp.innerAsyncRequest, with extra data encoded as a UTF-8 body. The asynchronous reply is
 * repackaged as a LynxResResponse and handed to the callback.
 */
package com.bytedance.sdk.bdlynx.res

import android.content.Context
import com.bytedance.bdp.commonbase.serv.network.http.Request
import com.bytedance.sdk.bdlynx.base.ability.BDLynxHttp
import com.bytedance.sdk.bdlynx.base.ability.Options
import com.zenlafen.tasm.provider.LynxResCallback
import com.zenlafen.tasm.provider.LynxResRequest
import com.zenlafen.tasm.provider.LynxResResponse
import com.zenlafen.tasm.provider.ResProvider
import java.nio.charset.Charset

class DefaultResProvider(var context: Context, var options: Options? = null) : ResProvider {

    override fun request(requestParams: LynxResRequest, callback: LynxResCallback?) {
        val headers = requestParams.headers
        val url = requestParams.url
        val method = requestParams.method
        // Null extra data gives a null body, not an empty one.
        val body = requestParams.extraData?.toByteArray(Charset.forName("UTF-8"))
        BDLynxHttp.innerAsyncRequest(
            context, Request(method, url), headers, body, options
        ) { resp ->
            val responseHeaders = resp.headers.map {
                // Each header value is wrapped in a one-element list, so every header carries a
                // single value.
                it.key to listOf(it.value)
            }.toMap()
            // The key match is exact, so a header spelled content-type leaves the MIME type null.
            val type = responseHeaders["Content-Type"]?.getOrNull(0)
            val lynxResponse = LynxResResponse().apply {
                statusCode = resp.code
                mimeType = type
                // The encoding is labelled UTF-8 whatever the server declares.
                encoding = "UTF-8"
                this.responseHeaders = responseHeaders
                inputStream = resp.body
            }
            // Both branches receive the same response object, so failures still carry the status
            // code and body.
            if (resp.successful) {
                callback?.onSuccess(lynxResponse)
            } else {
                callback?.onFailed(lynxResponse)
            }
        }
    }
}

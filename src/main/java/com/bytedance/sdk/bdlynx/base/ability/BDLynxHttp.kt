/*
 * Sends requests through the host's IBDLynxNetwork ability, which is looked up per call. A missing
 * ability surfaces as an IOException.
 */
package com.bytedance.sdk.bdlynx.base.ability

import android.content.Context
import com.bytedance.bdp.commonbase.serv.network.http.Request
import com.bytedance.bdp.commonbase.serv.network.http.Response
import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxNetwork
import java.io.IOException

/**
 * Options of a request; the host's network ability takes none yet, so they are not handed on.
 */
class Options

object BDLynxHttp {
    private fun network(): IBDLynxNetwork = AbilityManager.getService(IBDLynxNetwork::class.java)
        ?: throw IOException("no network ability")

    @Throws(IOException::class)
    fun get(context: Context, url: String): Response {
        // An IOException is rethrown as is and any other exception is wrapped in one, so callers
        // of get only need to catch IOException.
        return try {
            network().doRequest(context, Request("GET", url))
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw IOException(e)
        }
    }

    fun innerAsyncRequest(
        context: Context, request: Request, headers: Map<String, String>?, body: ByteArray?,
        options: Options?, callback: (Response) -> Unit
    ) {
        // Headers are merged into the caller's own Request, and its body is overwritten before
        // sending, even with null.
        headers?.let { request.headers.putAll(it) }
        request.body = body
        network().doRequest(context, request, callback)
    }
}

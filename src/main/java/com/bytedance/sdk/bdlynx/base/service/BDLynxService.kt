/*
 * Core router service: it exposes its context, opens a container for a uri, and records engine
 * errors by an int type.
 */
package com.bytedance.sdk.bdlynx.base.service

import android.content.Context
import android.net.Uri
import com.zenlafen.tasm.LynxError

interface BDLynxService : IServiceInterface {
    val context: Context

    fun openBDLynxContainer(context: Context, uri: Uri)

    fun recordException(type: Int, error: LynxError?)
}

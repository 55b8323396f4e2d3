/*
 * Ability that sends a Request either asynchronously, handing the Response to a listener, or
 * synchronously, returning it.
 */
package com.bytedance.sdk.bdlynx.base.depend

import android.content.Context
import com.bytedance.bdp.commonbase.serv.network.http.Request
import com.bytedance.bdp.commonbase.serv.network.http.Response

interface IBDLynxNetwork : IAbility {
    fun doRequest(context: Context, req: Request, listener: (Response) -> Unit)

    fun doRequest(context: Context, req: Request): Response
}

/*
 * Supplies the web-kit entry points as one object whose schema step passes the init parameters
 * straight through and whose scene query returns a fixed value.
 */
package com.bytedance.lynx.hybrid.webkit

import android.content.Context
import com.bytedance.lynx.hybrid.IKitInitParam
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.DefaultLifeCycle
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.IWebConfig
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam

object WebKitHelper {

    fun init() {
        // no ops
    }

    /**
     * Returns the very instance it was given; hybridSchemaParam is not read at all.
     */
    fun processWebSchema(initParams: IKitInitParam, hybridSchemaParam: HybridSchemaParam): IKitInitParam {
        return initParams
    }

    fun createView(baseInfoConfig: BaseInfoConfig, webConfig: IWebConfig?, kitInitParams: IKitInitParam, scheme: HybridSchemaParam, hybridContext: HybridContext, context: Context, lifeCycleProxy: DefaultLifeCycle): IKitView {
        throw NotImplementedError("createView is NOT implemented")
    }

    fun getScene(): Int {
        return 1
    }
}

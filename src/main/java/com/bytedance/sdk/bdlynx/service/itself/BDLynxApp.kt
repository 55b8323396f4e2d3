/*
 * getCompName is the name under which BDLynxRouter keeps the component. onCreate registers a
 * BDLynxServiceImpl for the application under the BDLynxService key, and onDestroy removes that
 * key.
 */
package com.bytedance.sdk.bdlynx.service.itself

import android.app.Application
import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.router.BDLynxRouter
import com.bytedance.sdk.bdlynx.base.service.BDLynxService

/**
 * The SDK's built-in component: it registers BDLynxService.
 */
class BDLynxApp(private val application: Application) : IBDLynxApp {
    override fun getCompName(): String = "bdlynx_itself"

    override fun onCreate() {
        BDLynxRouter.addService(BDLynxService::class.java, BDLynxServiceImpl(application))
    }

    override fun onDestroy() {
        BDLynxRouter.removeService(BDLynxService::class.java)
    }
}

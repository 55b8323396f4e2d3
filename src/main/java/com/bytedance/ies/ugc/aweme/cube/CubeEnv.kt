/*
 * Sets up the Bullet SDK in one of two ways, chosen by a flag read from IPoiService, and then
 * starts the bridge service registered under "default_bid".
 */
package com.bytedance.ies.ugc.aweme.cube

import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.base.InitializeConfig
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.poi.service.IPoiService

object CubeEnv {
    fun init() {
        // The call throws if no IPoiService is registered, so that service must exist
        // before init runs.
        val isCubeCacheOptTurnOn = ServiceManager.get()
            .getService(IPoiService::class.java).isCubeCacheOptTurnOn()

        // Only when the flag is on is a full InitializeConfig built, bound to the application and
        // the "bid_poi" bid. Otherwise only the default bid is readied from the application
        // context.
        if (isCubeCacheOptTurnOn) {
            BulletSdk.init(
                InitializeConfig(
                    ApplicationHolder.getApplication(),
                    "bid_poi"
                )
            )
        } else {
            BulletSdk.ensureDefaultBidReady(AppContextManager.getApplicationContext())
        }

        // This runs on both branches. The safe call skips the step quietly when no bridge service
        // is registered for "default_bid".
        ServiceCenter.instance().get("default_bid", IBridgeService::class.java)
            ?.initialize()
    }
}

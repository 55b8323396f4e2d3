package com.bytedance.lynx.service.resource

import com.bytedance.lynx.service.model.LynxServiceConfig

/**
 * Keeps the service config the resource side reads (hosts, access key, directory).
 */
object LynxResourceService {
    var config: LynxServiceConfig? = null
        private set

    fun initialize(config: LynxServiceConfig) {
        this.config = config
    }
}

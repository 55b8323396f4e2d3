/*
 * Holds the last config passed to initialize; the config is null before the first call.
 */
package com.bytedance.lynx.service.resource

import com.bytedance.lynx.service.model.LynxServiceConfig

/**
 * Keeps the service config for the resource side (hosts, access key, directory).
 */
object LynxResourceService {
    private var config: LynxServiceConfig? = null

    fun initialize(config: LynxServiceConfig) {
        this.config = config
    }
}

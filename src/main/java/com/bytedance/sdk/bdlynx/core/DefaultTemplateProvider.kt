/*
 * loadTemplate returns at once. TemplateLoadTask does the load on a worker and gets the callback
 * as is, even when it is null.
 */
package com.bytedance.sdk.bdlynx.core

import com.bytedance.sdk.bdlynx.base.ability.BDLynxThreads
import com.zenlafen.tasm.provider.AbsTemplateProvider

/**
 * Loads a template url on a worker through the host's network ability.
 */
class DefaultTemplateProvider : AbsTemplateProvider() {
    override fun loadTemplate(url: String, callback: Callback?) {
        BDLynxThreads.runOnWorker(TemplateLoadTask(this, callback, url))
    }
}

/*
 * Only a readiness signal; the template itself is not passed.
 */
package com.bytedance.lynx.service.model

/**
 * Told when the template's resource is ready.
 */
interface IResourceLoaderCallback {
    fun loadTemplateReady()
}

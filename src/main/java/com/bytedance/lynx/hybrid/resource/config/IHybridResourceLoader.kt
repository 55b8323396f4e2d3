/*
 * Base for loaders that turn a ResourceInfo into a loaded one, either by calling resolve or
 * reject, or synchronously by return value.
 */
package com.bytedance.lynx.hybrid.resource.config

import com.bytedance.lynx.hybrid.resource.model.ResourceInfo
import com.bytedance.lynx.hybrid.service.IResourceService

abstract class IHybridResourceLoader {
    open val TAG: String = javaClass.simpleName

    /**
     * Must be assigned before first use, or access throws UninitializedPropertyAccessException.
     */
    lateinit var service: IResourceService

    abstract fun loadAsync(
        input: ResourceInfo,
        config: TaskConfig,
        resolve: (ResourceInfo) -> Unit,
        reject: (Throwable) -> Unit
    )

    abstract fun loadSync(
        input: ResourceInfo,
        config: TaskConfig
    ): ResourceInfo

    abstract fun cancelLoad()
}

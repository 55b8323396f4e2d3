/*
 * Open callback whose two overloads do nothing by default; subclasses override the template-ready
 * form they need.
 */
package com.bytedance.lynx.hybrid

import com.bytedance.forest.model.Response
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo

open class ResourceLoaderCallback {
    open fun loadTemplateReady(resourceInfo: ResourceInfo) {
    }

    open fun loadTemplateReady(response: Response) {
    }
}

/*
 * Identifies a template by group and card id, with optional extras attached.
 */
package com.bytedance.sdk.bdlynx.container

import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras

data class BDLynxUriEntity(
        val groupId: String,
        val cardId: String,
        var extras: TemplateExtras? = null
) {
    /**
     * Declared in the body, so equals and copy ignore it.
     */
    internal var lynxPostUrl: String? = null
}

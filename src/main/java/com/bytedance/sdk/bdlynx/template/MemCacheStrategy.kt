/*
 * Derives the in-memory template cache key from group id, card id and extras.
 */
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras

interface MemCacheStrategy {
    fun createCacheKey(groupId: String, cardId: String, extras: TemplateExtras?): String
}

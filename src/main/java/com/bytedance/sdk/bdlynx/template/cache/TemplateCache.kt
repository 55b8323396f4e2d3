/*
 * Keeps built templates in memory by cache key, evicting the least recently used one once the
 * cache is full.
 */
package com.bytedance.sdk.bdlynx.template.cache

import android.util.LruCache

import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate

/**
 * @description:模板管理器的基础模板缓存管理
 */
class TemplateCache {
    private val MAX_CACHE_SIZE = 16
    /**
     * Default LruCache sizing counts each template as one, so this holds sixteen entries.
     */
    private var templateCache: LruCache<String, BDLynxTemplate> = LruCache(MAX_CACHE_SIZE)

    fun tryGetCacheByCacheKey(cacheKey: String): BDLynxTemplate? = templateCache[cacheKey]

    fun updateCacheByCacheKey(cacheKey: String, value: BDLynxTemplate) {
        templateCache.put(cacheKey, value)
    }
    fun clearCache() {
        templateCache = LruCache(MAX_CACHE_SIZE)
    }

}

/*
 * Defines a registry of template providers that supplies, preloads and clears cached Lynx
 * templates and card configurations, keyed by group id and card id. Providers are added as objects
 * and removed by name. A pluggable MemCacheStrategy chooses the in-memory cache key. Each lookup
 * has both a callback or loader form and a direct-return form, and optional TemplateExtras pass
 * through all of them.
 */
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.template.provider.core.CardConfig
import com.bytedance.sdk.bdlynx.template.provider.core.ITemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras

interface ILynxTemplateManager {

    fun registerProvider(vararg provider: ITemplateProvider)

    fun unregisterProvider(vararg names: String)

    fun unregisterAllProvider()

    fun allProviderNames(): List<String>

    fun setMemCacheStrategy(strategy: MemCacheStrategy)

    fun preloadTemplates(groupIds: List<String>, extras: TemplateExtras? = null)

    fun preloadTemplate(groupId: String, extras: TemplateExtras? = null)

    fun getTemplate(groupId: String, cardId: String, extras: TemplateExtras? = null, callback: TemplateCallback)

    fun getTemplateSync(groupId: String, cardId: String, extras: TemplateExtras?): BDLynxTemplate?

    fun getAllCardConfig(groupId: String, extras: TemplateExtras? = null): Map<String, CardConfig>

    fun getCardConfig(groupId: String, cardId: String, extras: TemplateExtras? = null): CardConfig?

    fun loadAllCardConfig(
        groupId: String,
        extras: TemplateExtras? = null,
        callback: ((cardConfigMap: Map<String, CardConfig>) -> Unit)?
    )

    fun loadCardConfig(
        groupId: String,
        cardId: String,
        extras: TemplateExtras? = null,
        callback: ((cardConfig: CardConfig?) -> Unit)?
    )

    fun clearCache()
}

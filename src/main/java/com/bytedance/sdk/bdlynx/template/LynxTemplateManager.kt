/*
 * Holds a provider list sorted by priority and a memory TemplateCache keyed by memCacheStrategy.
 * TemplateExtras steers each request: allowProviders narrows the providers, useCache and saveCache
 * switch cache reads and writes, and localHitStillFetch decides whether a local hit still starts
 * remote loads. Templates that are found are cached and reported to BDLynxMonitor. The providers
 * list is copy-on-write, so each request iterates a snapshot.
 */
package com.bytedance.sdk.bdlynx.template

import android.os.SystemClock
import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.base.ability.BDLynxMonitor
import com.bytedance.sdk.bdlynx.base.ability.BDLynxThreads
import com.bytedance.sdk.bdlynx.template.cache.TemplateCache
import com.bytedance.sdk.bdlynx.template.provider.core.AbsConfigBasedTemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.template.provider.core.CardConfig
import com.bytedance.sdk.bdlynx.template.provider.core.ITemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras
import com.bytedance.sdk.bdlynx.util.Counter
import com.bytedance.sdk.bdlynx.util.FirstSuccessCount
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Asks its providers by priority, highest first: the memory cache, then each provider's local
 * result, then each provider's remote result, of which the first by priority is delivered.
 * getTemplate hands what it finds on the worker to its callback on the UI thread; the card config
 * loads call theirs on the worker.
 */
class LynxTemplateManager : ILynxTemplateManager {

    companion object {
        const val TAG = "LynxTemplateManager"
        const val ERR_NO_PROVIDER = 2
        const val ERR_NOT_FOUND = 3
    }

    private val providers = CopyOnWriteArrayList<ITemplateProvider>()
    private val cache = TemplateCache()
    /**
     * The default key is made of group, card and card path: g/c/ with no extras, and g/c/p with
     * card path p. Other extras fields do not change the key, so requests that differ only in them
     * share a cache entry.
     */
    private var memCacheStrategy: MemCacheStrategy = object : MemCacheStrategy {
        override fun createCacheKey(groupId: String, cardId: String, extras: TemplateExtras?) =
            "$groupId/$cardId/${extras?.lynxCardPath ?: ""}"
    }

    /**
     * Synchronized so that two registrations do not interleave their clear and addAll. A provider
     * whose name is already registered replaces the old one. The stable sort keeps older providers
     * ahead of new ones at equal priority, so [A(5), B(1)] plus B'(3) gives [A, B'].
     */
    @Synchronized
    override fun registerProvider(vararg provider: ITemplateProvider) {
        val names = provider.map { it.name }
        val list = providers.filter { it.name !in names } + provider
        providers.clear()
        providers.addAll(list.sortedByDescending { it.priority })
    }

    override fun unregisterProvider(vararg names: String) {
        providers.removeAll { it.name in names }
    }

    override fun unregisterAllProvider() = providers.clear()

    override fun allProviderNames(): List<String> = providers.map { it.name }

    override fun setMemCacheStrategy(strategy: MemCacheStrategy) {
        memCacheStrategy = strategy
    }

    /**
     * With no extras or no allowProviders, this returns a snapshot of all providers. An empty
     * allow list yields none, which getTemplate answers with ERR_NO_PROVIDER. Priority order is
     * kept either way.
     */
    private fun providersOf(extras: TemplateExtras?): List<ITemplateProvider> {
        val allow = extras?.allowProviders ?: return providers.toList()
        return providers.filter { it.name in allow }
    }

    override fun preloadTemplates(groupIds: List<String>, extras: TemplateExtras?) {
        groupIds.forEach { preloadTemplate(it, extras) }
    }

    /**
     * Fetches the group and keeps its config, so that getTemplateSync finds its cards without
     * reading config.json again.
     */
    override fun preloadTemplate(groupId: String, extras: TemplateExtras?) {
        // The provider list is taken on the caller's thread, before the worker runs.
        val list = providersOf(extras)
        BDLynxThreads.runOnWorkerIO(Runnable {
            list.forEach { provider ->
                provider.fetchAndLoadGroupConfig(groupId, extras) { config ->
                    if (config != null) {
                        (provider as? AbsConfigBasedTemplateProvider)?.configs?.put(groupId, config)
                    }
                }
            }
        })
    }

    override fun getTemplate(groupId: String, cardId: String, extras: TemplateExtras?, callback: TemplateCallback) {
        // The reported duration is counted from here, so it includes the time spent waiting in the
        // worker queue.
        val start = SystemClock.elapsedRealtime()
        val key = memCacheStrategy.createCacheKey(groupId, cardId, extras)
        // useCache and saveCache count as on unless they are set to false, including when extras
        // is null.
        if (extras?.useCache != false) {
            // A memory hit calls the callback at once on the caller's thread, not through runOnUI.
            cache.tryGetCacheByCacheKey(key)?.let {
                report(it, start, true)
                callback.onMemSuccess(it)
                return
            }
        }
        val list = providersOf(extras)
        if (list.isEmpty()) {
            callback.onFail(ERR_NO_PROVIDER)
            return
        }
        BDLynxThreads.runOnWorkerIO(Runnable {
            // Only preloaded configs are used here. The highest-priority provider that yields a
            // template wins, and the remaining providers are not asked.
            val local = list.firstNotNullOfOrNull { it.usePreloadConfigToCreateTemplate(groupId, cardId, extras) }
            if (local != null) {
                save(key, local, extras)
                report(local, start, false)
                BDLynxThreads.runOnUI(Runnable { callback.onLocalSuccess(local) })
                // Only an explicit false stops here. Otherwise remote loads still run, and
                // onRemoteSuccess may follow onLocalSuccess.
                if (extras?.localHitStillFetch == false) return@Runnable
            }
            // This starts as true after a local hit, so remote misses after it never send
            // ERR_NOT_FOUND.
            val delivered = AtomicBoolean(local != null)
            val first = FirstSuccessCount(list.size)
            // The block reads delivered at the moment it runs, so a remote template that was
            // already delivered suppresses ERR_NOT_FOUND.
            val done = Counter(list.size) {
                if (!delivered.get()) BDLynxThreads.runOnUI(Runnable { callback.onFail(ERR_NOT_FOUND) })
            }
            // Each provider answers on whatever thread it uses. index is the provider's place in
            // the priority-ordered list, and that index is what success and fail are given.
            list.forEachIndexed { index, provider ->
                provider.useLoadConfigToCreateTemplate(groupId, cardId, extras) { remote ->
                    if (remote != null) {
                        first.success(index) {
                            delivered.set(true)
                            save(key, remote, extras)
                            report(remote, start, false)
                            BDLynxThreads.runOnUI(Runnable { callback.onRemoteSuccess(remote) })
                        }
                    } else {
                        first.fail(index)
                    }
                    // count runs once per provider answer, under a lock on done, so answers from
                    // several threads are counted one at a time.
                    synchronized(done) { done.count() }
                }
            }
        })
    }

    /**
     * A blocking lookup on the caller's thread: it checks the memory cache, then preloaded configs
     * only, with no remote load and no monitor report. It returns null when nothing is found.
     */
    override fun getTemplateSync(groupId: String, cardId: String, extras: TemplateExtras?): BDLynxTemplate? {
        val key = memCacheStrategy.createCacheKey(groupId, cardId, extras)
        if (extras?.useCache != false) {
            cache.tryGetCacheByCacheKey(key)?.let { return it }
        }
        return providersOf(extras).firstNotNullOfOrNull {
            it.usePreloadConfigToCreateTemplate(groupId, cardId, extras)
        }?.also { save(key, it, extras) }
    }

    private fun save(key: String, template: BDLynxTemplate, extras: TemplateExtras?) {
        if (extras?.saveCache != false) {
            cache.updateCacheByCacheKey(key, template)
        }
    }

    /**
     * Called only for templates that were found, so status is always success. duration is in
     * milliseconds, tplSize is templateData.size, and a null providerName is sent as an empty
     * string.
     */
    private fun report(template: BDLynxTemplate, start: Long, hitCache: Boolean) {
        val status = TemplateLoadStatus().apply {
            duration = SystemClock.elapsedRealtime() - start
            this.hitCache = hitCache
            tplSize = template.templateData.size
            status = "success"
            providerName = template.providerName ?: ""
        }
        BDLynxLogger.d(TAG, "load ${template.groupId}/${template.cardId} from ${status.providerName}")
        BDLynxMonitor.report(
            serviceName = "bdlynx_template_load",
            category = JSONObject().put("status", status.status).put("provider", status.providerName)
                .put("hit_cache", status.hitCache),
            metric = JSONObject().put("duration", status.duration).put("tpl_size", status.tplSize)
        )
    }

    override fun getAllCardConfig(groupId: String, extras: TemplateExtras?): Map<String, CardConfig> {
        val result = LinkedHashMap<String, CardConfig>()
        // Providers are visited lowest priority first, so a higher-priority provider overwrites
        // entries with the same card id. For example, low {a, b} followed by high {b} gives a,
        // then b from high, in that order.
        providersOf(extras).asReversed().forEach { p ->
            p.getGroupConfig(groupId, extras)?.cardConfigs?.let { result.putAll(it) }
        }
        return result
    }

    /**
     * Synchronous; returns the first non-null answer in priority order.
     */
    override fun getCardConfig(groupId: String, cardId: String, extras: TemplateExtras?): CardConfig? =
        providersOf(extras).firstNotNullOfOrNull { it.getCardConfig(groupId, cardId, extras) }

    override fun loadAllCardConfig(
        groupId: String, extras: TemplateExtras?,
        callback: ((cardConfigMap: Map<String, CardConfig>) -> Unit)?
    ) {
        val list = providersOf(extras)
        // Uses the same merge as getAllCardConfig but goes through loadGroupConfig, and the work
        // still runs when the callback is null.
        BDLynxThreads.runOnWorkerIO(Runnable {
            val result = LinkedHashMap<String, CardConfig>()
            list.asReversed().forEach { p -> p.loadGroupConfig(groupId, extras)?.cardConfigs?.let { result.putAll(it) } }
            callback?.invoke(result)
        })
    }

    override fun loadCardConfig(
        groupId: String, cardId: String, extras: TemplateExtras?,
        callback: ((cardConfig: CardConfig?) -> Unit)?
    ) {
        val list = providersOf(extras)
        BDLynxThreads.runOnWorkerIO(Runnable {
            // A non-null callback is always invoked, with null when no provider has the card.
            callback?.invoke(list.firstNotNullOfOrNull { it.loadCardConfig(groupId, cardId, extras) })
        })
    }

    /**
     * Clears only the memory cache; configs stored by preloadTemplate are kept.
     */
    override fun clearCache() = cache.clearCache()
}

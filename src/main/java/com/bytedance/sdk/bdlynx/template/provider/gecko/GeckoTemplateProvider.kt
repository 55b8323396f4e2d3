/*
 * Resolves Lynx template configs through a gecko service, reporting results only through
 * callbacks. Each request picks an access key for the group, gets the service instance for that
 * key and asks it to check the group's channel. When the check finishes, a listener loads or
 * builds the config on a worker thread and hands it to the callback. Card requests that carry a
 * card path skip group config files, and others go to the base class. Resource files use the
 * channel named by the group id plus "_resource".
 */
package com.bytedance.sdk.bdlynx.template.provider.gecko

import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.base.ability.BDLynxThreads
import com.bytedance.sdk.bdlynx.base.gecko.IBDLynxGeckoListener
import com.bytedance.sdk.bdlynx.base.gecko.IBDLynxGeckoService
import com.bytedance.sdk.bdlynx.base.router.BDLynxRouter
import com.bytedance.sdk.bdlynx.template.provider.core.AbsConfigBasedTemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.CardConfig
import com.bytedance.sdk.bdlynx.template.provider.core.GroupConfig
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras

class GeckoTemplateProvider(
    override val name: String = PROVIDER_NAME,
    override val priority: Int = PROVIDER_PRIORITY,
    val defaultAccessKey: String? = null,
    private val enableShareAccessKey: Boolean = true
) : AbsConfigBasedTemplateProvider() {

    companion object {
        const val PROVIDER_NAME: String = "gecko"
        const val PROVIDER_PRIORITY: Int = 2000
        const val TAG: String = "GeckoTemplateProvider"
    }

    /**
     * Maps group id to the last access key that extras supplied for it, and is filled only when
     * enableShareAccessKey is set.
     */
    private val shareAccessKeyMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Looked up once at construction, so if it is null every fetch reports null and every path
     * lookup returns null.
     */
    private val geckoService: IBDLynxGeckoService? = BDLynxRouter.getService(IBDLynxGeckoService::class.java)

    override fun fetchAndLoadCardConfig(
        groupId: String, cardId: String,
        extras: TemplateExtras?,
        callback: ((CardConfig?) -> Unit)?
    ) {

        // Only a card path in extras takes the gecko route, and without one the base class handles
        // the card request.
        if (extras?.lynxCardPath != null) {
            val accessKey = obtainAccessKey(groupId, extras)

            if (accessKey == null) {
                callback?.invoke(null)
                return
            }

            val instance = geckoService?.createOrGet(accessKey)
            if (instance == null) {
                callback?.invoke(null)
                return
            }
            // The callback is not invoked here but later, from the listener once the update check
            // finishes.
            instance.checkUpdate(groupId = groupId,
                BDLynxCardGeckoListener(groupId = groupId, cardId = cardId, extras = extras, callback = callback))
        } else {
            super.fetchAndLoadCardConfig(groupId, cardId, extras, callback)
        }
    }

    override fun fetchAndLoadGroupConfig(
        groupId: String,
        extras: TemplateExtras?,
        callback: ((GroupConfig?) -> Unit)?
    ) {
        val accessKey = obtainAccessKey(groupId, extras)
        if (accessKey == null) {
            callback?.invoke(null)
            return
        }
        val instance = geckoService?.createOrGet(accessKey)
        if (instance == null) {
            callback?.invoke(null)
            return
        }
        instance.checkUpdate(groupId = groupId, BDLynxGeckoListener(groupId, accessKey, callback))
    }

    inner class BDLynxCardGeckoListener(
        val groupId: String,
        val cardId: String,
        val extras: TemplateExtras?,
        val callback: ((CardConfig?) -> Unit)?
    ) : IBDLynxGeckoListener {
        override fun onCheckFinish() {
            BDLynxThreads.runOnWorker {
                // The !! holds because this listener is only created when lynxCardPath is
                // non-null. The stored group config replaces any earlier entry for this group and
                // holds only this card.
                val cardConfig = createFakeCardConfig(cardId, extras?.lynxCardPath!!)
                configs[groupId] = GroupConfig("", mapOf(Pair(cardId, cardConfig)))
                callback?.invoke(cardConfig)
            }
        }
    }

    inner class BDLynxGeckoListener(
        val channel: String,
        val accessKey: String?,
        val callback: ((GroupConfig?) -> Unit)?
    ) : IBDLynxGeckoListener {
        override fun onCheckFinish() {
            BDLynxThreads.runOnWorker {
                // Reloads from the channel just checked, passing extras built from the same access
                // key so path lookup resolves the same instance.
                val groupConfig = loadGroupConfig(channel, TemplateExtras.gecko(accessKey))
                if (groupConfig == null) {
                    callback?.invoke(null)
                } else {
                    callback?.invoke(groupConfig)
                    // The caller receives the config before any resource checks start, so those
                    // checks never delay it.
                    groupConfig.cardConfigs?.let { fetchResIfNeed(accessKey, channel, it) }
                }
            }
        }
    }

    fun fetchResIfNeed(
        accessKey: String?,
        groupId: String, cardConfigs: Map<String, CardConfig>
    ) {
        val instance = geckoService?.createOrGet(accessKey)
        if (instance == null) {
            return
        }

        // Each card with fetchRes set starts its own check of the same "<groupId>_resource"
        // channel, so two such cards trigger two checks. Their completion is ignored.
        cardConfigs.takeIf { it.isNotEmpty() }?.values?.let {
            for (value in it) {
                if (value.fetchRes) {
                    BDLynxLogger.i(TAG, "fetch res：$groupId")
                    instance.checkUpdate(groupId = "${groupId}_resource", object : IBDLynxGeckoListener {
                        override fun onCheckFinish() {
                        }
                    })
                }
            }
        }
    }

    override fun getGroupPath(groupId: String, extras: TemplateExtras?): String? {
        val accessKey = obtainAccessKey(groupId, extras)
        if (accessKey == null) {
            BDLynxLogger.w(TAG, "getGroupPath: accesskey is null")
            return null
        }
        // A missing service and a missing instance both log and return null, and the message shows
        // which case occurred.
        return geckoService?.createOrGet(accessKey)?.getChannelPath(groupId) ?: let {
            BDLynxLogger.w(
                TAG,
                if (geckoService != null) "getGroupPath: can not get gecko instance, accesskey=$accessKey, " +
                        "geckoService is ${geckoService.javaClass.canonicalName}"
                else "getGroupPath: can not get gecko instance, check whether GeckoApp/GeckoxApp is added to BDLynx"
            )
            null
        }
    }

    override fun genResPath(groupId: String, extras: TemplateExtras?): String? {
        // Unlike getGroupPath, this passes a null key straight to createOrGet and logs nothing on
        // failure.
        return geckoService?.createOrGet(obtainAccessKey(groupId, extras))?.getChannelPath(groupId + "_resource")
    }

    // Prefers the key from the extras, remembering it per group when sharing is enabled.
    private fun obtainAccessKey(groupId: String, extras: TemplateExtras?): String? {
        extras?.accessKey?.let {
            if (enableShareAccessKey) {
                shareAccessKeyMap[groupId] = it
            }
            return it
        }

        // For example, once extras give key "k1" for group "g", a later call for "g" without a key
        // returns "k1", while any other group falls back to defaultAccessKey.
        return if (enableShareAccessKey) {
            shareAccessKeyMap[groupId] ?: defaultAccessKey
        } else {
            defaultAccessKey
        }
    }
}

/*
 * Describes one template source at both group and card level. get returns configs already held,
 * load returns its result directly, and the fetchAndLoad calls answer through a nullable callback.
 * The two create methods turn configs into a BDLynxTemplate, either from local configs or after a
 * fetch, and name and priority identify the provider to its manager.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

/**
 * A source of templates; LynxTemplateManager asks its providers by priority, highest first.
 */
interface ITemplateProvider {
    val name: String
    val priority: Int

    /**
     * Preloaded configs only: nothing is read here.
     */
    fun getGroupConfig(groupId: String, extras: TemplateExtras?): GroupConfig?

    fun getCardConfig(groupId: String, cardId: String, extras: TemplateExtras?): CardConfig?

    fun loadGroupConfig(groupId: String, extras: TemplateExtras?): GroupConfig?

    fun loadCardConfig(groupId: String, cardId: String, extras: TemplateExtras?): CardConfig?

    fun fetchAndLoadGroupConfig(groupId: String, extras: TemplateExtras?, callback: ((GroupConfig?) -> Unit)?)

    fun fetchAndLoadCardConfig(groupId: String, cardId: String, extras: TemplateExtras?, callback: ((CardConfig?) -> Unit)?)

    /**
     * The local result, from preloaded or local configs, without fetching.
     */
    fun usePreloadConfigToCreateTemplate(groupId: String, cardId: String, extras: TemplateExtras?): BDLynxTemplate?

    /**
     * The remote result: fetches first, then loads.
     */
    fun useLoadConfigToCreateTemplate(groupId: String, cardId: String, extras: TemplateExtras?, callback: ((BDLynxTemplate?) -> Unit)?)
}

/*
 * Defines how a Lynx page is built and rendered. Each setter returns BDLynxPageDelegate so that
 * configuration calls can be chained. The page is then rendered from an Intent.
 */
package com.bytedance.sdk.bdlynx.container

import android.content.Intent
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.zenlafen.tasm.LynxViewBuilder

interface IBDLynxPageDelegate {

    fun createLynxView(): BDLynxView

    fun setLynxViewBuilder(builder: LynxViewBuilder): BDLynxPageDelegate

    fun setPageGroupName(groupName: String): BDLynxPageDelegate

    fun setTemplateDataProvider(provider: ITemplateDataProvider): BDLynxPageDelegate

    fun setViews(): BDLynxPageDelegate

    fun setContentView(): BDLynxPageDelegate

    fun renderTemplateByIntent(intent: Intent)
}

/*
 * Process-wide mutable settings for the Lynx SDK: the Application, a debug flag, a log delegate
 * and lazy builders for providers, modules and abilities.
 */
package com.bytedance.sdk.bdlynx.core

import android.app.Application
import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxAbility
import com.bytedance.sdk.bdlynx.template.provider.core.ITemplateProvider
import com.zenlafen.tasm.base.AbsLogDelegate

object BDLynxDepend {

    var context: Application? = null
    var debuggable = false

    var keyLogDelegate: AbsLogDelegate? = null
    /**
     * Default is an empty implementation that overrides nothing.
     */
    var lynxNeeds: LynxNeeds = object : LynxNeeds {}

    /**
     * Null until assigned.
     */
    var templateProviderBuilder: (() -> List<ITemplateProvider>)? = null
    var bdlLynxModuleListBuilder: (() -> List<IBDLynxApp>)? = null
    var abilityProviderBuilder: (() -> IBDLynxAbility)? = null

    var initializer: BDLynxEnvInitializer? = null
}

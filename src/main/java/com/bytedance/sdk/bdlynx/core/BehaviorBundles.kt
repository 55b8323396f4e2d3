package com.bytedance.sdk.bdlynx.core

import com.bytedance.sdk.bdlynx.base.service.BDLynxCompService
import com.zenlafen.tasm.behavior.BehaviorBundle

/**
 * The host's behaviors, then those of the registered component service.
 */
fun createBehaviorBundle(needs: LynxNeeds, compService: BDLynxCompService?): BehaviorBundle =
    BehaviorBundle { needs.behaviors() + (compService?.getBehaviors() ?: emptyList()) }

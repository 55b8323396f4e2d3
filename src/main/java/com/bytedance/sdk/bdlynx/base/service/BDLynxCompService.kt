/*
 * createBehaviorBundle adds getBehaviors after the host's own behaviors.
 */
package com.bytedance.sdk.bdlynx.base.service

import com.zenlafen.tasm.behavior.Behavior

/**
 * UI components that a host component adds to every view of the SDK.
 */
interface BDLynxCompService : IServiceInterface {
    fun getBehaviors(): List<Behavior>
}

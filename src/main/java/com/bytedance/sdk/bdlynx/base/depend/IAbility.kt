package com.bytedance.sdk.bdlynx.base.depend

/**
 * Marks a host ability kept by AbilityManager.
 */
interface IAbility

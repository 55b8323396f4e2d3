/*
 * A deferred holder: instance is read when it is needed, not supplied up front.
 */
package com.bytedance.sdk.bdlynx.base.depend

/**
 * Gives the ability when it is first needed; null when the host has none.
 */
interface IAbilityLazy<T> {
    val instance: T?
}

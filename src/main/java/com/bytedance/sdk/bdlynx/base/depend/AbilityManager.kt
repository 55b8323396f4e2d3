/*
 * Keeps a registry of ability implementations keyed by their interface class, either as ready
 * instances or as lazy providers. getService first checks the instance map; on a miss it takes the
 * lazy provider out of the proxy map under a lock, asks it for an instance, and stores that
 * instance so later calls skip the lock.
 */
package com.bytedance.sdk.bdlynx.base.depend

import java.util.concurrent.ConcurrentHashMap

object AbilityManager {
    private val M_IMPL_MAP = ConcurrentHashMap<Class<*>, IAbility>()
    private val M_IMPL_PROXY_MAP = ConcurrentHashMap<Class<*>, IAbilityLazy<*>>()

    fun assertNoNullAbility(abilityClass: Class<*>) {
        // Throws unless the class has a ready instance or a pending lazy provider.
        if (!M_IMPL_MAP.containsKey(abilityClass) && !M_IMPL_PROXY_MAP.containsKey(abilityClass)) {
            throw IllegalArgumentException("abilityClass must Not be null")
        }
    }

    fun <T : IAbility> registerAbility(abilityClass: Class<T>, abilityClassImpl: T) {
        M_IMPL_MAP[abilityClass] = abilityClassImpl
    }

    fun <T : IAbility> registerAbilityLazy(serviceClass: Class<T>, classImpl: IAbilityLazy<T>) {
        // 注册代理
        M_IMPL_PROXY_MAP[serviceClass] = classImpl
    }

    fun <T : IAbility> getService(serviceClass: Class<T>): T {
        return getAbilityCompact(serviceClass)
    }

    private fun <T : IAbility> getAbilityCompact(abilityClass: Class<T>): T {
        var ability = M_IMPL_MAP[abilityClass]
        var abilityLazy: IAbilityLazy<T>? = null
        if (ability == null) {
            // 同步地取出代理并创建实例, 创建后放入实例表
            synchronized(this) {
                val temp = M_IMPL_PROXY_MAP[abilityClass] as IAbilityLazy<T>?
                if (M_IMPL_PROXY_MAP.remove(abilityClass) != null) {
                    abilityLazy = temp
                }
                // A thread that waited here while another created the instance finds it in the
                // instance map.
                ability = M_IMPL_MAP[abilityClass] ?: abilityLazy?.instance
                if (ability != null) {
                    M_IMPL_MAP[abilityClass] = ability!!
                }
            }
        }
        return ability as T
    }

}

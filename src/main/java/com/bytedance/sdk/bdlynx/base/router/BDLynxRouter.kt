/*
 * Holds service implementations keyed by interface class and app components keyed by component
 * name, and every method is synchronized on the router. Components get onCreate when registered
 * and onDestroy when removed.
 */
package com.bytedance.sdk.bdlynx.base.router

import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.service.IServiceInterface

object BDLynxRouter {

    private val TAG = "BDLynxRouter"

    private val serviceMap = mutableMapOf<Class<out IServiceInterface>, IServiceInterface>()

    private val componentMap = mutableMapOf<String, IBDLynxApp>()

    /**
     * 注册服务
     */
    @Synchronized
    fun <T : IServiceInterface> addService(serviceClass: Class<T>, serviceImpl: T) {
        serviceMap[serviceClass] = serviceImpl
    }

    /**
     * remove service
     */
    @Synchronized
    fun <T : IServiceInterface> removeService(serviceClass: Class<T>) {
        serviceMap.remove(serviceClass)
    }

    /**
     * 获取服务
     */
    @Synchronized
    fun <T : IServiceInterface> getService(serviceClass: Class<T>): T? {
        // Returns null if nothing is registered for the class.
        return serviceMap[serviceClass] as? T
    }

    /**
     * 注册组件
     */
    @Synchronized
    fun registerComponent(component: IBDLynxApp) {
        // Reusing a name first removes and destroys the old component, then the new one takes its
        // place.
        if (componentMap.containsKey(component.getCompName())) {
            unRegisterComponent((component.getCompName()))
        }
        componentMap[component.getCompName()] = component
        component.onCreate()
    }

    /**
     * 获取注册的组件
     */
    @Synchronized
    fun getComponent(compName: String): IBDLynxApp? {
        return componentMap[compName]
    }

    /**
     * 移除注册的组件
     */
    @Synchronized
    fun unRegisterComponent(compName: String) {
        // Removing an unknown name does nothing.
        componentMap.remove(compName)?.onDestroy()
    }

}

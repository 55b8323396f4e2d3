/*
 * Lazily sets up the Lynx environment and then builds Lynx containers and views for each request.
 * The init state lives in a companion flag that all instances share. initKitApi stores app info
 * and a provider factory that provideKitView later merges into each request's factory.
 * provideKitView calls provideKitContainer, which calls ensureKitInitialized, so every view
 * request first makes sure Lynx is initialized.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.common.AppInfo
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IContainerStandardMonitorService
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.ISettingService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.kit.nglynx.init.LynxConfig
import com.zenlafen.tasm.LynxEnv

class LynxKitApi : ILynxKitApi<LynxKitContainer>() {

    companion object {
        /**
         * Shared by all instances and volatile, so other threads see the latest value; check and
         * init are serialized only when syncLynxInit is on, by locking LynxEnv.inst().
         */
        @Volatile
        private var sHasLynxEnvInitialized: Boolean = false
    }

    /**
     * Holds the exception caught by the last failed init and is exposed as lynxInitError.
     */
    private var initException: Throwable? = null

    private var mAppInfo: AppInfo? = null

    override val hasLynxInited: Boolean
        get() = sHasLynxEnvInitialized
    override val lynxInitError: Throwable?
        get() = initException

    override val kitSDKVersion: String
        get() {
            return LynxEnv.inst().lynxVersion
        }

    override val appInfo: AppInfo?
        get() {
            return mAppInfo
        }

    private var contextProviderFactory: ContextProviderFactory? = null

    override val instanceType: Class<LynxKitContainer>
        get() = LynxKitContainer::class.java

    override val providerFactory: ContextProviderFactory?
        get() = contextProviderFactory

    override fun ensureKitInitialized() {
        val settingService = getService(ISettingService::class.java)
        // A missing setting service, missing settings or null syncLynxInit all count as false, so
        // the unlocked path runs.
        if (settingService?.provideBulletSettings()?.syncLynxInit == true) {
            synchronized(LynxEnv.inst()) {
                printLog("ensure lynx init be sync")
                ensureKitInitializedInner()
            }
        } else {
            ensureKitInitializedInner()
        }
    }

    private fun ensureKitInitializedInner() {
        val config =
            getService(ILynxKitService::class.java)?.kitConfig as? LynxConfig
        val forceInit = config?.forceInit
        printLog("forceInit :$forceInit")
        printLog("sHasLynxEnvInitialized :$sHasLynxEnvInitialized")
        // Runs when Lynx is not ready yet or when the config asks for forceInit; e.g. with the
        // flag already true and forceInit true, init runs again, then forceInit is reset so the
        // next call skips it.
        if (!sHasLynxEnvInitialized || forceInit == true) {
            printLog("start to init lynx lib")
            try {
                getService(ILynxKitService::class.java)?.initKit(this)
                // The flag follows ready() rather than the mere absence of an exception; a missing
                // service gives false, so a later call tries again.
                sHasLynxEnvInitialized =
                    getService(ILynxKitService::class.java)?.ready() ?: false
                if (forceInit == true) {
                    (getService(ILynxKitService::class.java)?.kitConfig as? LynxConfig)?.forceInit =
                        false
                }
            } catch (e: Exception) {
                printReject(e, "init lynx failed")
                sHasLynxEnvInitialized = false
                initException = e
            }
        }
    }

    override fun initKitApi(appInfo: AppInfo?, contextProviderFactory: ContextProviderFactory) {
        this.mAppInfo = appInfo
        this.contextProviderFactory = contextProviderFactory
    }

    override fun provideKitContainer(
        bulletContext: BulletContext,
        packageNames: List<String>,
        providerFactory: ContextProviderFactory
    ): LynxKitContainer {
        ensureKitInitialized()

        // The global engine config is attached to the context before the container is built.
        LynxEngineGlobalConfig().apply {
            config(bulletContext, packageNames, providerFactory)
        }.let {
            bulletContext.lynxGlobalConfig = it
        }

        return LynxKitContainer(
            this,
            packageNames,
            bulletContext.bid ?: "default_bid",
            providerFactory
        )
    }

    override fun provideKitView(
        bulletContext: BulletContext,
        packageNames: List<String>,
        providerFactory: ContextProviderFactory
    ): IKitViewService? {
        // The request's factory absorbs the one stored by initKitApi, if that has run.
        contextProviderFactory?.let {
            providerFactory.merge(it)
        }
        val sessionId = bulletContext.sessionId
        // Records the prepare_component_start timestamp for this session.
        getService(IContainerStandardMonitorService::class.java)?.collect(
            sessionId,
            "prepare_component_start",
            System.currentTimeMillis()
        )

        val kitContainer = provideKitContainer(bulletContext, packageNames, providerFactory)

        // The service is looked up by the container's bid, which falls back to "default_bid" when
        // the context has none.
        val kitServiceContainer = ServiceCenter.instance().get(
            kitContainer.bid,
            ILynxKitService::class.java
        )
        val kitViewService = kitServiceContainer?.createKitView(kitContainer)
        // Links the view and the container both ways and publishes the view on the context;
        // returns null if no service is found or createKitView gives null.
        kitViewService?.apply {
            this.kitViewServiceDelegate = kitContainer
        }?.apply {
            this.contextProviderFactory = providerFactory
        }?.let {
            kitContainer.kitView = it
            bulletContext.viewService = kitViewService
            return it
        } ?: run {
            return null
        }

    }
}

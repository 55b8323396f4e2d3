/*
 * Holds the process-wide entry point for BDLynx. init receives host dependencies through a
 * BDLynxDepend builder block and passes the context and debug flag to BDLynxBase. It then
 * registers host abilities lazily with AbilityManager and checks the required ones, registers
 * components with BDLynxRouter, initializes BDLynxEnv and attaches template providers to the
 * default template manager. All template fetch and preload calls go to that one default manager
 * and fail or return early until init has finished. useTemplateManager hands out named managers
 * from a concurrent map, with DEFAULT mapped to the same default manager.
 */
package com.bytedance.sdk.bdlynx

import android.app.Application
import android.util.Log
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.sdk.bdlynx.base.BDLynxBase
import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.ability.BDLynxConfig
import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.BDLynxConfigService
import com.bytedance.sdk.bdlynx.base.depend.IAbilityLazy
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxAbility
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxConfig
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxEvent
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxHostInfo
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxMonitor
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxNetwork
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxThread
import com.bytedance.sdk.bdlynx.base.router.BDLynxRouter
import com.bytedance.sdk.bdlynx.base.util.Platform
import com.bytedance.sdk.bdlynx.core.BDLynxDepend
import com.bytedance.sdk.bdlynx.core.BDLynxEnv
import com.bytedance.sdk.bdlynx.service.itself.BDLynxApp
import com.bytedance.sdk.bdlynx.template.ILynxTemplateManager
import com.bytedance.sdk.bdlynx.template.LynxTemplateManager
import com.bytedance.sdk.bdlynx.template.TemplateCallback
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.template.provider.core.ITemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras
import java.util.concurrent.ConcurrentHashMap

/**
 * BDLynx 外部公开的接口，提供 BDLynx 的【初始化】和【模板获取】能力
 */
object BDLynx {

    const val DEFAULT = "default"
    private const val TAG = "BDLynx"
    /**
     * Gates both a repeated init and every template call. setInitialized can change it from
     * outside: setting false lets a later init run again, and setting true lets template calls
     * through without init.
     */
    private var initialized: Boolean = false
    private val lynxVersion = BDLynxBase.getLynxVersion()
    private var bdLynxVersion = "2.6.1-rc.1.21-bugfix"
    /**
     * Cache for useTemplateManager, keyed by name. Because it is a ConcurrentHashMap, putIfAbsent
     * picks exactly one stored manager per name.
     */
    private val templateManagers  = ConcurrentHashMap<String,ILynxTemplateManager>()
    /**
     * The only manager behind addTemplateProvider and the getTemplate and preload calls. It is
     * created when the object loads, so providers can be added before init.
     */
    private val mDefaultLynxTemplateManager: ILynxTemplateManager = LynxTemplateManager()


    fun getInitialized(): Boolean {
        return initialized
    }

    fun setInitialized(initialized: Boolean){
       this.initialized = initialized
    }

    fun getLynxVersion(): String{
        return lynxVersion
    }

    fun getBdLynxVersion(): String{
        return bdLynxVersion
    }


    fun init(application: Application, initBlock: BDLynxDepend.() -> Unit) {
        if (initialized) {
            Log.w(TAG, "BDLynx had already been inited")
            return
        }
        // 接收初始化信息
        BDLynxDepend.context = application
        // Runs the host block with BDLynxDepend as receiver, filling the builders and flags read
        // below. Context is assigned first so the block can already read it.
        BDLynxDepend.initBlock()
        // 初始化 BDLynxBase
        BDLynxBase.applicationContext = application
        BDLynxBase.setDebug(BDLynxDepend.debuggable)
        // Abilities are registered and checked before any component, environment or provider setup
        // that follows.
        registerAndAssertAbilities()
        // 注册内置组件、宿主组件和配置中的组件
        registerComponent(BDLynxApp(application))
        // Both builders are optional: a null builder or a null list skips that registration.
        BDLynxDepend.bdlLynxModuleListBuilder?.invoke()?.forEach { registerComponent(it) }
        BDLynxConfig.getBDLynxApps(application)?.forEach { registerComponent(it) }
        // 配置
        BDLynxEnv.init(application)
        BDLynxDepend.templateProviderBuilder?.invoke()?.forEach { addTemplateProvider(it) }
        // useTemplateManager(DEFAULT) gives this manager before init as well; the DEFAULT name
        // always points at the manager that holds the registered providers.
        templateManagers[DEFAULT] = mDefaultLynxTemplateManager
        // Set last, so template calls made while init is still running take the not-initialized
        // path.
        initialized = true
        BDLynxLogger.i(TAG, "BDLynx init done")
    }

    fun bdlynxReady(): Boolean {
        // Needs both a finished init and BDLynxEnv reporting available; initialized alone does not
        // mean ready.
        return initialized && BDLynxEnv.isAvailable()
    }

    private fun registerAndAssertAbilities(){
        // A host-supplied ability builder takes priority. The BdpManager service is used only when
        // no builder is set and Platform.DEPENDENCY_BDP is true. If the builder returns null,
        // nothing is registered, but the check still runs.
        if (BDLynxDepend.abilityProviderBuilder != null) {
            BDLynxDepend.abilityProviderBuilder?.invoke()?.let { registerAbility(it) }
        } else {
            if (Platform.DEPENDENCY_BDP){
                // The as? cast gives null if the service is absent or of another type, and then no
                // ability is registered from it.
                val service = BdpManager.getInst().getService(BDLynxConfigService::class.java) as? BDLynxConfigService
                service?.getBDLynxAbility()?.let { registerAbility(it) }
            }
        }
        assertAbilities()
    }

    /**
     * IBDLynxMonitor is registered but not checked here, so it is the only one of the six
     * abilities left out of this check.
     */
    private fun assertAbilities() {
        AbilityManager.assertNoNullAbility(IBDLynxConfig::class.java)
        AbilityManager.assertNoNullAbility(IBDLynxEvent::class.java)
        AbilityManager.assertNoNullAbility(IBDLynxHostInfo::class.java)
        AbilityManager.assertNoNullAbility(IBDLynxNetwork::class.java)
        AbilityManager.assertNoNullAbility(IBDLynxThread::class.java)
    }

    private fun registerAbility(ability: IBDLynxAbility) {
        ability.let {
            // Each instance getter calls the host method whenever it is read, so nothing is
            // fetched from the ability at registration time.
            AbilityManager.registerAbilityLazy(IBDLynxConfig::class.java,
                object : IAbilityLazy<IBDLynxConfig> {
                    override val instance: IBDLynxConfig?
                        get() = it.getBDLynxConfig()
                })
            AbilityManager.registerAbilityLazy(IBDLynxEvent::class.java,
                object : IAbilityLazy<IBDLynxEvent> {
                    override val instance: IBDLynxEvent?
                        get() = it.getBDLynxEvent()
                })
            AbilityManager.registerAbilityLazy(IBDLynxHostInfo::class.java,
                object : IAbilityLazy<IBDLynxHostInfo> {
                    override val instance: IBDLynxHostInfo?
                        get() = it.getBDLynxHostInfo()
                })
            AbilityManager.registerAbilityLazy(IBDLynxMonitor::class.java,
                object : IAbilityLazy<IBDLynxMonitor> {
                    override val instance: IBDLynxMonitor?
                        get() = it.getBDLynxMonitor()
                })
            AbilityManager.registerAbilityLazy(IBDLynxNetwork::class.java,
                object : IAbilityLazy<IBDLynxNetwork> {
                    override val instance: IBDLynxNetwork?
                        get() = it.getBDLynxNetwork()
                })
            AbilityManager.registerAbilityLazy(IBDLynxThread::class.java,
                object : IAbilityLazy<IBDLynxThread> {
                    override val instance: IBDLynxThread?
                        get() = it.getBDLynxThread()
                })
        }
    }

    fun registerComponent(component: IBDLynxApp) {
        BDLynxRouter.registerComponent(component)
    }


    fun addTemplateProvider(provider: ITemplateProvider) {
        mDefaultLynxTemplateManager.registerProvider(provider)
    }

    fun getTemplate(
        groupId: String, cardId: String,
        extras: TemplateExtras? = null,
        callback: TemplateCallback,
    ): Unit {
        // Error code 1 means not initialized. The callback fires synchronously on the calling
        // thread.
        if (initialized.not()) {
            // 1: 尚未初始化
            callback.onFail(1)
            return
        }
        mDefaultLynxTemplateManager.getTemplate(groupId, cardId, extras, callback)
    }

    fun getTemplateSync(
        groupId: String, cardId: String,
        extras: TemplateExtras? = null,
    ): BDLynxTemplate? {
        // Returns null before init instead of reporting an error.
        if (initialized.not()) {
            return null
        }
        return mDefaultLynxTemplateManager.getTemplateSync(groupId, cardId, extras)
    }

    fun preloadTemplate(
        groupId: String,
        extras: TemplateExtras? = null,
    ) {
        // Preload requests made before init are dropped, not queued.
        if (initialized.not()) {
            return
        }
        mDefaultLynxTemplateManager.preloadTemplate(groupId, extras)
    }

    fun preloadTemplates(
        groupIds: List<String>,
        extras: TemplateExtras? = null,
    ) {
        if (initialized.not()) {
            return
        }
        mDefaultLynxTemplateManager.preloadTemplates(groupIds, extras)
    }

    /**
     * Any name other than DEFAULT gets a fresh LynxTemplateManager that is cached for later calls.
     * Providers added through addTemplateProvider are not registered on it. Callers asking for the
     * same name at once all get the manager that was cached first.
     */
    fun useTemplateManager(name:String):ILynxTemplateManager{
        // The fast path reads the map. On a miss a candidate is built, and putIfAbsent returns the
        // earlier value if another caller stored first. For example, two threads asking for "feed"
        // at once both get the first stored manager, and the other instance is discarded. For
        // DEFAULT the candidate is the default manager, so the same object comes back before and
        // after init.
        return templateManagers[name]?:run {
            (if (name == DEFAULT) mDefaultLynxTemplateManager else LynxTemplateManager()).let {
                templateManagers.putIfAbsent(name, it) ?: it
            }
        }
    }

}

/*
 * Builds the global Lynx configuration for a kit: the constants pages can read, a client delegate,
 * UI behaviors and a load-lifecycle delegate, each created from a ContextProviderFactory.
 * getConstants takes host details from BaseRuntime.hostContextDepend and then merges props from
 * RifleLynxGlobalPropsProvider. Both delegates pass each overridden callback to the outer delegate
 * held by IRifleBusinessHolder, and some callbacks also report to the monitor. createBehaviors
 * registers a combined ILynxBehaviorProvider in the factory and reads it back, so behaviors from
 * the earlier provider and from the constructor's provider are added after the built-in image and
 * blur behaviors.
 */
package com.bytedance.ies.android.rifle.initializer

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.rifle.container.IRifleBusinessHolder
import com.bytedance.ies.android.rifle.initializer.depend.business.ILynxBehaviorProvider
import com.bytedance.ies.android.rifle.lynx.RifleLynxGlobalPropsProvider
import com.bytedance.ies.android.rifle.monitor.onMonitorInstanceRemoved
import com.bytedance.ies.android.rifle.monitor.onMonitorLynxFirstLoadPerfReady
import com.bytedance.ies.android.rifle.monitor.onMonitorLynxFirstScreen
import com.bytedance.ies.android.rifle.monitor.onMonitorLynxLoadStart
import com.bytedance.ies.android.rifle.monitor.onMonitorLynxReceivedError
import com.bytedance.ies.android.rifle.paramsbundle.bundle.RifleCommonExtraParamsBundle
import com.bytedance.ies.android.rifle.utils.RifleUtils
import com.bytedance.ies.android.rifle.utils.RifleViewUtils
import com.bytedance.ies.android.rifle.utils.StatusBarUtil
import com.bytedance.ies.bullet.core.IBulletLoadLifeCycle
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.lynx.service.BaseLynxGlobalConfigService
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.lynx.ILynxClientDelegate
import com.bytedance.ies.bullet.service.base.lynx.LynxError
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.shadow.ShadowNode
import com.zenlafen.tasm.behavior.ui.LynxFlattenUI
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.view.UIView
import com.zenlafen.tasm.ui.image.FlattenUIImage
import com.zenlafen.tasm.ui.image.FrescoInlineImageShadowNode
import com.zenlafen.tasm.ui.image.UIFilterImage
import com.zenlafen.tasm.ui.image.UIImage
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * globalBehaviorProvider may be null, in which case only the behaviors of a provider already
 * registered in the factory are added.
 */
class RifleDefaultLynxGlobalConfigServiceProvider(
    private val globalBehaviorProvider: ILynxBehaviorProvider?
) :
    BaseLynxGlobalConfigService() {

    /**
     * Keys of the map returned by getConstants; pages see these exact strings.
     */
    companion object {
        const val SCREEN_WIDTH = "screenWidth"
        const val SCREEN_HEIGHT = "screenHeight"
        const val OS = "os"
        const val OS_VALUE = "android"
        const val OS_VERSION = "osVersion"
        const val CHANNEL = "channel"
        const val REGION = "region"
        const val APP_NAME = "appName"
        const val APP_VERSION = "appVersion"
        const val LANGUAGE = "language"
        const val APP_LANGUAGE = "appLanguage"
        const val AID = "aid"
        const val UPDATE_VERSION_CODE = "updateVersionCode"
        const val STATUS_BAR_HEIGHT = "statusBarHeight"
        const val APP_THEME = "appTheme"
        const val LYNX_SDK_VERSION = "lynxSdkVersion"
        const val DEVICE_ID = "deviceId"
        const val AB_PARAMS = "abParams"
        const val MAX_MEMORY = "maxMemory"
    }

    /**
     * Declares RifleCommonExtraParamsBundle as the extra schema model this service needs parsed.
     */
    override fun getExtraModelType(): List<Class<out ISchemaModel>> {
        return listOf(RifleCommonExtraParamsBundle::class.java)
    }

    override fun getConstants(providerFactory: ContextProviderFactory): Map<String, Any?> {
        // When hostContextDepend is null, the result is an empty map, so not even the OS or screen
        // size is reported.
        return BaseRuntime.hostContextDepend?.let { hostDepend ->
            val context = providerFactory.provideInstance(Context::class.java)
            // Screen width is converted from pixels to dp, so 1080 px at density 3.0 becomes 360;
            // with no Context in the factory it falls back to 0.
            val screenWidth = context?.let {
                UIUtils.px2dip(
                    it,
                    RifleViewUtils.getScreenWidth(it).toFloat()
                )
            } ?: 0
            val screenHeight = context?.let {
                UIUtils.px2dip(
                    it,
                    RifleViewUtils.getScreenHeight(it).toFloat()
                )
            } ?: 0

            // The map is mutable so that the apply block below can add entries; values such as
            // channel or deviceId may be null.
            mutableMapOf(
                SCREEN_WIDTH to screenWidth,
                SCREEN_HEIGHT to screenHeight,

                OS to OS_VALUE,
                OS_VERSION to Build.VERSION.RELEASE,
                CHANNEL to hostDepend.channel,
                REGION to hostDepend.region,

                APP_NAME to hostDepend.appName,
                APP_VERSION to hostDepend.versionName,
                UPDATE_VERSION_CODE to hostDepend.updateVersion,
                LANGUAGE to RifleUtils.getCurrentLocale(hostDepend.application.applicationContext)
                    .toString(),
                APP_LANGUAGE to hostDepend.language,
                AID to hostDepend.appId,
                // status bar height is reported in dp
                STATUS_BAR_HEIGHT to UIUtils.px2dip(
                    hostDepend.application.applicationContext, StatusBarUtil.getStatusBarHeight(
                        hostDepend.application.applicationContext,
                    ).toFloat()
                ),

                DEVICE_ID to hostDepend.deviceId,
                APP_THEME to hostDepend.skinName
            ).apply {
                // Only NullPointerException and ClassCastException are caught; if either is
                // thrown, MAX_MEMORY is left out and all other entries are kept.
                try {
                    run {
                        // Divides the JVM byte limit by 1024 * 1024 to give whole MiB, truncating,
                        // so 536870912 bytes gives 512.
                        this[MAX_MEMORY] = Runtime.getRuntime().maxMemory() / 1048576
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }
                // Global props are merged last, so any key that matches a built-in key overwrites
                // it; for example, an "os" entry replaces "android".
                providerFactory.provideInstance(RifleLynxGlobalPropsProvider::class.java)
                    ?.globalPropsMap
                    ?.also {
                        putAll(it)
                    }
            }
        } ?: mutableMapOf()
    }

    /**
     * The outer delegate is looked up once, when the delegate is created; a holder registered
     * later is not seen by this instance.
     */
    override fun createGlobalClientDelegate(providerFactory: ContextProviderFactory): ILynxClientDelegate {
        val outDelegate =
            providerFactory.provideInstance(IRifleBusinessHolder::class.java)?.outLynxClientDelegate

        // Callbacks not overridden here keep the Base behavior and are not forwarded.
        return object : ILynxClientDelegate.Base() {
            override fun onFirstLoadPerfReady(
                viewService: IKitViewService?,
                pref: JSONObject?
            ) {
                outDelegate?.onFirstLoadPerfReady(viewService, pref)
                // The monitor is told only after the outer delegate has handled the event.
                onMonitorLynxFirstLoadPerfReady(providerFactory, viewService, pref)
            }

            override fun onLoadFailed(viewService: IKitViewService?, errorMsg: String?) {
                outDelegate?.onLoadFailed(viewService, errorMsg)
            }

            override fun onLoadSuccess(viewService: IKitViewService?) {
                outDelegate?.onLoadSuccess(viewService)
            }

            override fun onPageStart(viewService: IKitViewService?, url: String?) {
                outDelegate?.onPageStart(viewService, url)
                onMonitorLynxLoadStart(providerFactory)
            }

            override fun onPageUpdate(viewService: IKitViewService?) {
                outDelegate?.onPageUpdate(viewService)
            }

            override fun onReceivedError(viewService: IKitViewService?, errorMsg: String?) {
                outDelegate?.onReceivedError(viewService, errorMsg)
            }

            /**
             * Only this LynxError overload reports to the monitor, and only for a non-null error;
             * the String overload just forwards.
             */
            override fun onReceivedError(viewService: IKitViewService?, error: LynxError?) {
                outDelegate?.onReceivedError(viewService, error)
                error?.let {
                    onMonitorLynxReceivedError(providerFactory, it.code, it.msg)
                }
            }

            override fun onUpdatePerfReady(viewService: IKitViewService?, pref: JSONObject?) {
                outDelegate?.onUpdatePerfReady(viewService, pref)
            }

            override fun onFirstScreen(viewService: IKitViewService?) {
                outDelegate?.onFirstScreen(viewService)
                onMonitorLynxFirstScreen(providerFactory, viewService)
            }

            override fun onRuntimeReady(viewService: IKitViewService?) {
                outDelegate?.onRuntimeReady(viewService)
            }
        }
    }

    /**
     * Returns the behavior list for the kit, and as a side effect replaces the factory's
     * ILynxBehaviorProvider with a combined one.
     */
    override fun createBehaviors(providerFactory: ContextProviderFactory): List<*>? {
        // This must be read before registerHolder below. If the lookup then returned the new
        // provider, the combined provider's createBehaviors would call itself.
        val oldProvider = providerFactory.provideInstance(ILynxBehaviorProvider::class.java)
        val newBehaviorProvider = object : ILynxBehaviorProvider {

            // Order is earlier provider first, then the constructor's provider; null items are
            // kept here and filtered out later.
            override fun createBehaviors(providerFactory: ContextProviderFactory): List<Any?> {
                val result = mutableListOf<Any?>()
                oldProvider?.createBehaviors(providerFactory)?.let {
                    result.addAll(it)
                }

                globalBehaviorProvider?.createBehaviors(providerFactory)?.let {
                    result.addAll(it)
                }
                return result
            }
        }
        // Registering makes the combined provider visible to other users of this factory and to
        // the lookup at the end of this method.
        providerFactory.registerHolder(
            ILynxBehaviorProvider::class.java,
            newBehaviorProvider
        )

        // Built-in behaviors come first; "image" is the only one created with the extra true flag
        // and the only one that also supplies a flatten UI.
        val result = mutableListOf(
            object: Behavior("image", true) {

                override fun createUI(context: LynxContext?): LynxUI<out View?> {
                    return UIImage(context)
                }

                override fun createFlattenUI(context: LynxContext?): LynxFlattenUI {
                    return FlattenUIImage(context)
                }
            },
            object: Behavior("filter-image") {

                override fun createUI(context: LynxContext?): LynxUI<out View?> {
                    return UIFilterImage(context)
                }
            },
            object: Behavior("inline-image") {

                // Inline images are handled through a shadow node only, with no UI of their own.
                override fun createShadowNode(): ShadowNode {
                    return FrescoInlineImageShadowNode()
                }
            },
            object: Behavior("blur-view") {

                // Both blur tags are rendered as a plain UIView.
                override fun createUI(context: LynxContext): LynxUI<out View?> {
                    return UIView(context)
                }
            },
            object: Behavior("x-blur-view") {

                override fun createUI(context: LynxContext): LynxUI<out View?> {
                    return UIView(context)
                }
            }
        )
        // Items that are not Behavior instances, including nulls, are dropped. Behaviors whose tag
        // matches a built-in one are appended without removing the built-in one.
        providerFactory.provideInstance(ILynxBehaviorProvider::class.java)?.createBehaviors(providerFactory)?.let {
            result.addAll(it.filterIsInstance<Behavior>())
        }
        return result
    }

    /**
     * As with the client delegate, the outer lifecycle delegate is captured once at creation.
     */
    override fun createKitViewLifecycleDelegate(providerFactory: ContextProviderFactory): IBulletLoadLifeCycle {
        val outDelegate =
            providerFactory.provideInstance(IRifleBusinessHolder::class.java)?.outLynxLoadLifecycleDelegate
        return object : IBulletLoadLifeCycle.Base() {
            override fun onFallback(uri: Uri, e: Throwable) {
                // Of the callbacks here, only onFallback runs the Base implementation before
                // forwarding.
                super.onFallback(uri, e)
                outDelegate?.onFallback(uri, e)
            }

            /**
             * A weak reference, so holding the kit view here does not keep it from being collected
             * after destroy.
             */
            private var instanceRef: WeakReference<IKitViewService>? = null

            override fun onKitViewCreate(uri: Uri, kitView: IKitViewService?) {
                outDelegate?.onKitViewCreate(uri, kitView)
                // A null kitView leaves any earlier reference unchanged.
                kitView?.let {
                    instanceRef = WeakReference(it)
                }
            }

            override fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?) {
                outDelegate?.onLoadUriSuccess(uri, kitView)
            }

            override fun onKitViewDestroy(
                uri: Uri,
                kitView: IKitViewService?,
                throwable: Throwable?
            ) {
                outDelegate?.onKitViewDestroy(uri, kitView, throwable)
                // Clears the reference when the view is destroyed; the field itself stays set to
                // the empty WeakReference.
                instanceRef?.clear()
                // Instance removal is reported to the monitor only when destroy comes with a
                // throwable.
                throwable?.let {
                    onMonitorInstanceRemoved(providerFactory, it)
                }
            }
        }
    }
}

/*
 * Hosts a BDLynxView full screen and renders a template chosen by the launching intent. The
 * intent's "url" extra is used first. If it is absent, the intent's data URI is parsed by
 * BDLynxScheme into an http address, a lynx query or a group and card entity that is fetched
 * through the scope's template manager. When remote debugging is available, each activity is
 * registered by url in a shared companion map and shows the devtool debug view on resume.
 */
package com.bytedance.sdk.bdlynx.container

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.base.util.BDLynxPermissionApplier
import com.bytedance.sdk.bdlynx.template.TemplateCallback2
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.zenlafen.devtoolwrapper.LynxDevtoolGlobalHelper
import m.l.lynx.svs.impl.R

open class BDLynxActivity : Activity(), BDLynxPermissionApplier {
    /**
     * Read from the "scope" extra with "default" as the fallback, and used to pick the template
     * manager. Because it is lateinit, reading it before onCreate throws.
     */
    lateinit var scope: String
    var url: String? = null
    var data: Uri? = null
    /**
     * Set once in onCreate from the devtool helper. It gates both the registry entry and the debug
     * view.
     */
    var canDebug = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // With ADJUST_NOTHING the window neither resizes nor pans when the soft keyboard opens.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        url = intent.getStringExtra("url")
        scope = intent.getStringExtra("scope") ?: "default"
        data = intent.data
        LynxDevtoolGlobalHelper.getInstance().apply {
            canDebug = isRemoteDebugAvailable
        }
        // Registers only when debugging and only with a url. A second activity with the same url
        // replaces the first entry, and onDestroy removes the entry by this url.
        if (canDebug) {
            url?.apply {
                dispatchedActivities[this] = this@BDLynxActivity
            }
        }
        loadTemplate(url = url, uri = data)
    }

    override fun onResume() {
        super.onResume()
        if (canDebug) {
            LynxDevtoolGlobalHelper.getInstance().showDebugView(findViewById<FrameLayout>(R.id.bdlynx_view_container))
        }
    }

    open fun layoutId() = R.layout.bdlynx_container_layout

    override fun onDestroy() {
        super.onDestroy()
        // The view found by id is torn down when the activity goes away.
        findViewById<BDLynxView>(R.id.bdlynx_view).destroy()
        if (canDebug) {
            url?.apply {
                dispatchedActivities.remove(this)
            }
        }
    }

    fun reloadTemplate() {
        loadTemplate(url = url, uri = data)
    }

    open fun bdlynxView(): BDLynxView {
        return findViewById(R.id.bdlynx_view)
    }

    /**
     * A url takes precedence over the data URI. If both are null, nothing is rendered. Clearing
     * lynxView before each render keeps a reload from stacking the old content under the new.
     */
    private fun loadTemplate(url: String?, uri: Uri?) {
        if (url != null) {
            bdlynxView().lynxView.removeAllViews()
            bdlynxView().renderTemplate(url)
        } else if (uri != null) {
            BDLynxScheme.processUri(uri, object : OnSchemaParsedCallback {
                override fun onFindHttp(url: String) {
                    bdlynxView().lynxView.removeAllViews()
                    bdlynxView().renderTemplate(url)
                }

                override fun onFindLynx(query: String) {
                    bdlynxView().lynxView.removeAllViews()
                    bdlynxView().renderTemplate(query)
                }

                override fun onFindBdLynx(bdLynxEntity: BDLynxUriEntity) {
                    handleBDLynxUriEntity(bdLynxEntity)
                }
            })
        }
    }

    /**
     * Fetches the template by group, card and extras from the scope's manager. Only onSuccess
     * renders; failures and updates are ignored.
     */
    open fun handleBDLynxUriEntity(bdLynxEntity: BDLynxUriEntity) {
        BDLynx.useTemplateManager(scope)
                .getTemplate(
                        bdLynxEntity.groupId,
                        bdLynxEntity.cardId,
                        bdLynxEntity.extras,
                        object : TemplateCallback2() {
                            override fun onSuccess(template: BDLynxTemplate) {
                                bdlynxView().lynxView.removeAllViews()
                                findViewById<BDLynxView>(R.id.bdlynx_view).renderTemplate(template)
                            }

                            override fun onFail(errCode: Int) {
                            }

                            override fun onUpdate(template: BDLynxTemplate) {
                            }
                        })
    }

    /**
     * Hands the permission result to the BDLynxPermissionApplier overload, together with this
     * activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }


    companion object {
        const val TAG = "BDLynxActivity"
        /**
         * A process-wide map shared by every instance. It is filled only while remote debugging is
         * available.
         */
        val dispatchedActivities = mutableMapOf<String, BDLynxActivity>()
    }
}

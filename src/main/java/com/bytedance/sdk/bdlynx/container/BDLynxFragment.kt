/*
 * A Fragment version of the BDLynx container that is driven only by a "uri" argument. The view is
 * inflated in onCreateView, and the URI is parsed and rendered in onViewCreated. A group and card
 * entity is fetched through the scope's template manager. Unlike the activity, it does not clear
 * lynxView before rendering, it keeps no registry, and it shows the debug view whenever remote
 * debugging is available.
 */
package com.bytedance.sdk.bdlynx.container

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.base.util.BDLynxPermissionApplier
import com.bytedance.sdk.bdlynx.template.TemplateCallback2
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.zenlafen.devtoolwrapper.LynxDevtoolGlobalHelper
import m.l.lynx.svs.impl.R

open class BDLynxFragment : Fragment(), BDLynxPermissionApplier {
    private var uri: Uri? = null
    private var scope: String? = null
    var bdlynxView: BDLynxView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the arguments or the "uri" parcelable are missing, so the fragment must
        // be created with a uri.
        uri = arguments?.getParcelable("uri")!!
        scope = arguments?.getString("scope", "default")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.bdlynx_container_layout, container, false)
        // It must be set before onViewCreated runs loadTemplate, because every render goes through
        // this field.
        bdlynxView = rootView.findViewById(R.id.bdlynx_view)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        uri?.let { loadTemplate(it) }
    }

    override fun onResume() {
        super.onResume()
        LynxDevtoolGlobalHelper.getInstance().run {
            if (this.isRemoteDebugAvailable) {
                // If there is no view, a null container is passed to showDebugView.
                this.showDebugView(view?.findViewById(R.id.bdlynx_view_container))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is destroyed, but the field keeps its reference until the next onCreateView
        // replaces it.
        bdlynxView?.destroy()
    }

    fun reloadTemplate() {
        uri?.let { loadTemplate(it) }
    }

    private fun loadTemplate(uri: Uri) {
        BDLynxScheme.processUri(uri, object : OnSchemaParsedCallback {
            override fun onFindHttp(url: String) {
                bdlynxView?.renderTemplate(url)
            }

            override fun onFindLynx(query: String) {
                bdlynxView?.renderTemplate(query)
            }

            override fun onFindBdLynx(bdLynxEntity: BDLynxUriEntity) {
                handleBDLynxUriEntity(bdLynxEntity)
            }
        })
    }

    open fun handleBDLynxUriEntity(bdLynxEntity: BDLynxUriEntity) {
        // Nothing is fetched when scope is null.
        scope?.apply {
            BDLynx.useTemplateManager(this)
                .getTemplate(
                    bdLynxEntity.groupId,
                    bdLynxEntity.cardId,
                    bdLynxEntity.extras,
                    object : TemplateCallback2() {
                        override fun onSuccess(template: BDLynxTemplate) {
                            bdlynxView?.renderTemplate(template)
                        }

                        override fun onFail(errCode: Int) {
                        }

                        override fun onUpdate(template: BDLynxTemplate) {
                        }
                    })
        }
    }


    companion object {
        const val TAG = "BDLynxFragment"
    }
}

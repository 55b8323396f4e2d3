/*
 * Hosts one LynxView that fills this frame and forwards render, update, event and destroy calls to
 * it. Either constructor builds the LynxView once from BDLynxInitParams. The SDK's modules are
 * registered on the builder when enableApi is set, and a preset measure spec is applied only when
 * both specs are present. Data comes as a JSON string or as TemplateData, and an empty string
 * becomes empty template data instead of being parsed.
 */
package com.bytedance.sdk.bdlynx.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.sdk.bdlynx.core.BDLynxDepend
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.LynxViewClient
import com.zenlafen.tasm.TemplateData
import java.io.InputStream

/**
 * The view every screen of the SDK renders into: a LynxView filling it.
 */
class BDLynxView : FrameLayout, IBDLynxView {

    val lynxView: LynxView

    constructor(context: Context, params: BDLynxInitParams) : super(context) {
        lynxView = createLynxView(context, params)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated views get default params: enableApi from BDLynxConfig and no preset measure
        // spec.
        lynxView = createLynxView(context, BDLynxInitParams())
    }

    private fun createLynxView(context: Context, params: BDLynxInitParams): LynxView {
        // A builder passed in params is the one changed and built, so the modules registered here
        // stay on it.
        val builder = params.lynxViewBuilder ?: LynxViewBuilder()
        if (params.enableApi) {
            for ((name, clazz) in BDLynxDepend.lynxNeeds.lynxModules()) {
                builder.registerModule(name, clazz)
            }
        }
        val width = params.presetWidthSpec
        val height = params.presetHeightSpec
        if (width != null && height != null) {
            builder.setPresetMeasuredSpec(width, height)
        }
        return builder.build(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun renderTemplate(inputStream: InputStream, data: String) {
        // The stream is closed once read, even when reading throws.
        renderTemplate(inputStream.use { it.readBytes() }, data)
    }

    override fun renderTemplate(template: ByteArray, data: String, baseUrl: String) {
        lynxView.renderTemplateWithBaseUrl(template, toTemplateData(data), baseUrl)
    }

    override fun renderTemplate(url: String, data: String) {
        lynxView.renderTemplateUrl(url, toTemplateData(data))
    }

    override fun renderTemplate(template: BDLynxTemplate, data: String) {
        renderTemplate(template, toTemplateData(data))
    }

    override fun renderTemplate(template: BDLynxTemplate, data: TemplateData) {
        // Without a templateUri the base url is an empty string.
        lynxView.renderTemplateWithBaseUrl(template.templateData, data, template.templateUri?.toString() ?: "")
    }

    override fun updateData(data: String) {
        updateData(toTemplateData(data))
    }

    override fun updateData(templateData: TemplateData) {
        lynxView.updateData(templateData)
    }

    fun sendGlobalEvent(name: String, params: JavaOnlyArray) {
        lynxView.sendGlobalEvent(name, params)
    }

    fun addLynxViewClient(client: LynxViewClient) {
        lynxView.addLynxViewClient(client)
    }

    fun destroy() {
        lynxView.destroy()
    }

    private fun toTemplateData(data: String): TemplateData =
        if (data.isEmpty()) TemplateData.empty() else TemplateData.fromString(data)
}

/*
 * Carries what one POI page is set up with, as an immutable value: the private constructor leaves
 * Builder.build as the only way to make one. Callers chain the setters, each of which returns the
 * Builder, and any field never set stays null.
 */
package com.bytedance.ies.ugc.aweme.cube.api

import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxViewClient

/**
 * What a POI page loads and with what: its url, init data, client, extra global props and a template read hook.
 */
class PoiLynxKitConfig private constructor(
    val url: String?,
    val initData: Map<String, Any>?,
    val lynxViewClient: IPoiLynxViewClient?,
    val injectCustomGlobalProps: ((MutableMap<String, Any>) -> Unit)?,
    val readTemplateCallback: ((String, ByteArray) -> Unit)?
) {
    /**
     * Each build() call makes a new config from the fields as they stand, so a Builder can be
     * reused; a setter called twice keeps its last value.
     */
    class Builder {
        private var url: String? = null
        private var initData: Map<String, Any>? = null
        private var lynxViewClient: IPoiLynxViewClient? = null
        private var injectCustomGlobalProps: ((MutableMap<String, Any>) -> Unit)? = null
        private var readTemplateCallback: ((String, ByteArray) -> Unit)? = null

        fun setUrl(url: String) = apply { this.url = url }
        fun setInitData(data: Map<String, Any>) = apply { initData = data }
        fun setLynxViewClient(client: IPoiLynxViewClient) = apply { lynxViewClient = client }
        fun setInjectCustomGlobalProps(block: (MutableMap<String, Any>) -> Unit) = apply { injectCustomGlobalProps = block }
        fun setReadTemplateCallback(cb: (String, ByteArray) -> Unit) = apply { readTemplateCallback = cb }

        fun build() = PoiLynxKitConfig(url, initData, lynxViewClient, injectCustomGlobalProps, readTemplateCallback)
    }
}

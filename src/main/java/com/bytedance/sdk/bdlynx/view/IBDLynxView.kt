/*
 * Declares a view contract whose renderTemplate overloads accept a template as an InputStream,
 * byte array, URL string or BDLynxTemplate, each with optional data, while the updateData
 * overloads take new data as a String or TemplateData.
 */
package com.bytedance.sdk.bdlynx.view

import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.zenlafen.tasm.TemplateData
import java.io.InputStream

interface IBDLynxView {

    companion object {
        /**
         * Default for omitted data and baseUrl arguments in the overloads below.
         */
        private const val EMPTY = ""
    }

    fun renderTemplate(
        inputStream: InputStream,
        data: String = EMPTY
    )

    fun renderTemplate(
        template: ByteArray,
        data: String = EMPTY,
        baseUrl: String = EMPTY
    )

    fun renderTemplate(
        url: String,
        data: String = EMPTY
    )

    fun renderTemplate(template: BDLynxTemplate, data: String = EMPTY)

    fun renderTemplate(template: BDLynxTemplate, data: TemplateData)

    fun updateData(data: String)

    fun updateData(templateData: TemplateData)
}

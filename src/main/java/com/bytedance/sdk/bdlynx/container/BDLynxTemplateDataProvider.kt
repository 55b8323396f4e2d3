/*
 * Implements ITemplateDataProvider without changing anything: queries and global props come back
 * exactly as passed in.
 */
package com.bytedance.sdk.bdlynx.container

import com.zenlafen.tasm.TemplateData

class BDLynxTemplateDataProvider : ITemplateDataProvider {

    override fun getGlobalProps(commonGlobalProps: Map<String, Any?>): Map<String, Any?> {
        return commonGlobalProps
    }

    override fun getQueries(originQueries: Map<String, Any?>): Map<String, Any?> {
        return originQueries
    }

    /**
     * Does nothing, so the TemplateData is not modified.
     */
    override fun updateExtraData(templateData: TemplateData) { }

}

/*
 * Hooks that take the original queries or common global props and return the maps to use. The
 * third hook edits TemplateData in place.
 */
package com.bytedance.sdk.bdlynx.container

import com.zenlafen.tasm.TemplateData

interface ITemplateDataProvider {

    /**
     * 获取queries信息
     */
    fun getQueries(originQueries: Map<String, Any?>): Map<String, Any?>

    /**
     * 修改globalProps信息
     */
    fun getGlobalProps(commonGlobalProps: Map<String, Any?>): Map<String, Any?>

    /**
     * 向TemplateData中添加或修改信息
     */
    fun updateExtraData(templateData: TemplateData)
}

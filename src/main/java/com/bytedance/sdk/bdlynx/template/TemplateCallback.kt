/*
 * Receives a template result through memory, local or remote success hooks, or an error code.
 */
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate

interface TemplateCallback {
    fun onMemSuccess(template: BDLynxTemplate)
    fun onLocalSuccess(template: BDLynxTemplate)
    fun onRemoteSuccess(template: BDLynxTemplate)
    fun onFail(errCode: Int)
}

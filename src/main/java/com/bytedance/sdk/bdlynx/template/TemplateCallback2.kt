/*
 * Maps the three source hooks to onSuccess for the first delivery and onUpdate afterwards.
 */
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate

abstract class TemplateCallback2 : TemplateCallback {

    var alreadySuccess: Boolean = false

    override fun onMemSuccess(template: BDLynxTemplate) {
        onSuccess(template)
        alreadySuccess = true
    }

    override fun onLocalSuccess(template: BDLynxTemplate) {
        if (alreadySuccess) {
            onUpdate(template)
        } else {
            onSuccess(template)
        }
        alreadySuccess = true
    }

    /**
     * The flag is not set here. So if remote comes first it goes to onSuccess, and a later local
     * result also goes to onSuccess.
     */
    override fun onRemoteSuccess(template: BDLynxTemplate) {
        if (alreadySuccess) {
            onUpdate(template)
        } else {
            onSuccess(template)
        }
    }

    open fun onUpdate(template: BDLynxTemplate) {}

    abstract override fun onFail(errCode: Int)

    abstract fun onSuccess(template: BDLynxTemplate)
}

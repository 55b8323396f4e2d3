/*
 * Supplies the view-id resource used to tag views excluded from FMP measurement.
 */
package com.bytedance.ies.ugc.aweme.fmp.impl

import com.bytedance.ies.ugc.aweme.fmp.api.IFmpInvalidViewTag
import m.l.lynx.svs.impl.R

class FmpInvalidViewTagImpl : IFmpInvalidViewTag {
    override fun getInValidViewTag(): Int {
        return R.id.fmp_invalid_view_mark
    }
}

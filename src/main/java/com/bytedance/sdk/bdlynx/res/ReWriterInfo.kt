/*
 * A mutable holder of resource prefixes, a resource path and a template URI, all nullable.
 */
package com.bytedance.sdk.bdlynx.res

import android.net.Uri

data class ReWriterInfo(
    var resPrefix: List<String>? = null,
    var resPath: String? = null,
    var templateUri: Uri? = null
)

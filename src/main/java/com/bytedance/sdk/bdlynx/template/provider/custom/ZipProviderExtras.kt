/*
 * Gives a zip template provider up to three sources for one package: a download URL, a local file,
 * or an already open stream.
 */
package com.bytedance.sdk.bdlynx.template.provider.custom

import com.bytedance.sdk.bdlynx.template.provider.core.ProviderExtras
import java.io.File
import java.io.InputStream

open class ZipProviderExtras(
    var downloadUrl: String? = null,

    var localFile: File? = null,

    var inputStream: InputStream? = null
) : ProviderExtras

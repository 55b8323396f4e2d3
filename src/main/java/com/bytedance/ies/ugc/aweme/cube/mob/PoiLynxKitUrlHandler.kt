/*
 * Reads named query values from a template url.
 */
package com.bytedance.ies.ugc.aweme.cube.mob

import android.net.Uri

/**
 * The template's channel and bundle, as its url names them in the query; "" when absent.
 */
object PoiLynxKitUrlHandler {
    fun getUrlChannel(url: String?): String = query(url, "channel")

    fun getUrlBundle(url: String?): String = query(url, "bundle")

    /**
     * For a url whose query is channel=poi&bundle=page, the channel lookup gives poi. A null,
     * empty or opaque url, where reading the query throws, gives an empty string.
     */
    private fun query(url: String?, name: String): String =
        if (url.isNullOrEmpty()) "" else runCatching { Uri.parse(url).getQueryParameter(name) }.getOrNull() ?: ""
}

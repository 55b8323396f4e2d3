/*
 * Turns a launching intent's string extras into BDLynxRouteParams for a BDLynx page. The "1"-coded
 * extras become boolean flags, and missing values get defaults. The helper that matches a URI's
 * authority against "bdlynxcommon" is private to this object.
 */
package com.bytedance.sdk.bdlynx.container

import android.content.Intent
import android.net.Uri

internal object BDLynxPageScheme : IBDLynxPageScheme {
    private const val AUTHORITY = "bdlynxcommon"

    override fun processBDLynxIntent(intent: Intent): BDLynxRouteParams {
        val channel = intent.getStringExtra("channel")
        // The "channel" extra stands in for a missing "group_id".
        val groupId = intent.getStringExtra("group_id") ?: channel
        val bundle = intent.getStringExtra("bundle")
        val params = BDLynxRouteParams(groupId, channel, bundle)
        params.templateUrl = intent.getStringExtra("url")
        params.title = intent.getStringExtra("title")
        // These flags are true only for the exact string "1", so "true" and "0" both give false.
        params.isHideBar =
            intent.getStringExtra("hide_bar") == "1"
        params.isHideStatusBar =
            intent.getStringExtra("hide_status_bar") == "1"
        params.exactStatusBarColor = intent.getStringExtra("exact_status_bar_color")
        // The status bar color falls back to "black", and fetch_url falls back to the empty
        // string.
        params.statusBarColor = intent.getStringExtra("status_bar_color") ?: "black"
        params.isHideMore =
            intent.getStringExtra("hide_more") == "1"
        params.prefetchUrl = intent.getStringExtra("fetch_url") ?: ""
        params.pageName = intent.getStringExtra("page_name")
        return params
    }

    private fun isBDLynxPageScheme(uri: Uri): Boolean {
        return uri.authority == AUTHORITY
    }
}

/*
 * Parses a uri by its scheme and then calls the matching callback method once, or not at all.
 */
package com.bytedance.sdk.bdlynx.container

import android.net.Uri
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras

interface OnSchemaParsedCallback {
    fun onFindHttp(url: String)
    fun onFindLynx(query: String)
    fun onFindBdLynx(bdLynxEntity: BDLynxUriEntity)
}

/**
 * Tells the uris a container opens apart:
 * - http(s)://host/t.js: a template url;
 * - lynx://view?url=<template url>: the template url it carries;
 * - bdlynx://card?group_id=<group>&card_id=<card>[&access_key=<key>][&card_path=<path>]: a card of the
 *   template manager.
 * Any other uri, or one that lacks what it needs, is dropped.
 */
object BDLynxScheme {
    const val SCHEME_LYNX = "lynx"
    const val SCHEME_BDLYNX = "bdlynx"

    fun processUri(uri: Uri, callback: OnSchemaParsedCallback) {
        // The scheme match is exact and case-sensitive, and a null scheme matches no branch.
        when (uri.scheme) {
            "http", "https" -> callback.onFindHttp(uri.toString())
            // getQueryParameter returns the first decoded value, and it throws on an opaque uri
            // such as lynx:foo.
            SCHEME_LYNX -> uri.getQueryParameter("url")?.let { callback.onFindLynx(it) }
            SCHEME_BDLYNX -> {
                // A missing group_id or card_id returns without any callback.
                val groupId = uri.getQueryParameter("group_id") ?: return
                val cardId = uri.getQueryParameter("card_id") ?: return
                val extras = TemplateExtras.gecko(uri.getQueryParameter("access_key"), uri.getQueryParameter("card_path"))
                callback.onFindBdLynx(BDLynxUriEntity(groupId, cardId, extras))
            }
        }
    }
}

/*
 * Holds a card's template bytes with its group and card ids; the var fields are filled later, and
 * BDLynxView uses templateUri as base url.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import android.net.Uri

/**
 * The bytes of a card with where they came from.
 */
class BDLynxTemplate(
    val templateData: ByteArray,
    val groupId: String,
    val cardId: String,
    val extras: TemplateExtras?
) {
    var cardConfig: CardConfig? = null
    var templateUri: Uri? = null
    var resPath: String? = null
    var providerName: String? = null
}

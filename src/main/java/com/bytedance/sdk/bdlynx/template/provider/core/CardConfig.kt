package com.bytedance.sdk.bdlynx.template.provider.core

/**
 * A card of config.json: the hybrid kit's card config holds the same fields.
 */
typealias CardConfig = com.bytedance.lynx.hybrid.compatible.CardConfig

// Stand-in for the container framework's schema helpers (com.bytedance.ies.bullet.service.schema.utils).
package com.bytedance.ies.bullet.service.schema.utils

import android.net.Uri

/** The query parameter, or null when the uri has none or cannot be read as hierarchical. */
fun Uri.getQueryParameterSafely(key: String): String? =
    try {
        getQueryParameter(key)
    } catch (e: UnsupportedOperationException) {
        null
    }

package com.bytedance.sdk.bdlynx.base.ability

import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.text.Charsets

object HttpUtil {
    fun encodeParams(params: Map<String, String>): String {
        val result = StringBuilder()
        for ((k, v) in params) {
            if (result.isNotEmpty()) result.append("&")
            result.append(queryEscape(k)).append('=').append(queryEscape(v))
        }
        return result.toString()
    }

    fun queryEscape(s: String): String {
        // If escaping fails, for example on a stray "%", the raw string is returned unescaped.
        var encoded = s
        try {
            // Decoding first keeps an already-escaped value from being escaped twice: "a%20b"
            // becomes "a+b", not "a%2520b".
            encoded = URLEncoder.encode(URLDecoder.decode(s, Charsets.UTF_8.name()), Charsets.UTF_8.name())
        } catch (e: Exception) {
            BDLynxLogger.e("HttpUtils", "encode post k,v error")
        }
        return encoded
    }
}

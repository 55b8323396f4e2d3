package com.bytedance.sdk.bdlynx.base.ability

import java.net.URLEncoder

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
        // If escaping fails, the raw string is returned unescaped.
        var encoded = s
        try {
            // The value is escaped as given, so "1+1" is sent as "1%2B1" and "50%" as "50%25".
            encoded = URLEncoder.encode(s, Charsets.UTF_8.name())
        } catch (e: Exception) {
            BDLynxLogger.e("HttpUtils", "encode post k,v error")
        }
        return encoded
    }
}

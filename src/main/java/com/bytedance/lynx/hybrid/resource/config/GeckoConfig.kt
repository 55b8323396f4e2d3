package com.bytedance.lynx.hybrid.resource.config

/**
 * Where offline packages come from: the access key and the local directory.
 */
data class GeckoConfig(val accessKey: String, val dir: String)

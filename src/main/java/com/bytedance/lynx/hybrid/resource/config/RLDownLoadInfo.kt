/*
 * Result of a successful download: the file's local path and whether it came from cache.
 */
package com.bytedance.lynx.hybrid.resource.config

class RLDownLoadInfo(
    val filePath: String,
    val isCache: Boolean
)

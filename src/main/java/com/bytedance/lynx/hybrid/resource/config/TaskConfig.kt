package com.bytedance.lynx.hybrid.resource.config

/**
 * The settings of one resource load or download.
 */
open class TaskConfig

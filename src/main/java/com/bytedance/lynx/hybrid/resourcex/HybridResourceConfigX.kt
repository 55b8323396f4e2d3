package com.bytedance.lynx.hybrid.resourcex

import com.bytedance.lynx.hybrid.base.IResourceConfig
import com.bytedance.lynx.hybrid.resource.config.HybridResourceConfig

/**
 * The resource config in the form the newer resource loader takes.
 */
class HybridResourceConfigX(val config: HybridResourceConfig) : IResourceConfig

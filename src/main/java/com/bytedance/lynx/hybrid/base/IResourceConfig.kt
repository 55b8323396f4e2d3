package com.bytedance.lynx.hybrid.base

/**
 * The resource loading part of the kit's config.
 */
interface IResourceConfig

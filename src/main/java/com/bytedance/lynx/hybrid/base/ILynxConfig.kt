package com.bytedance.lynx.hybrid.base

/**
 * The engine's part of the kit's config.
 */
interface ILynxConfig

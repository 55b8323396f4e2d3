/*
 * Integer error codes reported by the hybrid kit, grouped by source: kit setup and type checks,
 * Lynx initialization, resource and template loading, and web view loading.
 */
package com.bytedance.lynx.hybrid

object HybridErrorConstantCode {

    const val LynxKitNotInit = 101
    const val WebKitNotInit = 102
    const val HybridKitTypeError = 103

    const val CallPrepareBlockFailed = 22
    const val LynxKitInitFailed = 21
    const val LynxKitIintError = 23

    const val URLEmptyError = 201
    const val ResourceLoaderStreamEmptyError = 202
    const val ResourceLoaderSteamWriteError = 203
    const val ResourceLoadTemplateError = 204
    const val ForestLoadEmptyBytesError = 205
    const val LynxLoadError = 210

    const val WebLoadReviceError = 205
    const val WebLoadReceivedHttpError = 206
    const val WebLoadResourceReviceError = 207
    const val WebLoadReceivedSslError = 208
}

/*
 * Ability that reports host app and device details as strings, most of them nullable; getOsVersion
 * and extraInfo are declared non-null, so implementations must always return a value for them.
 */
package com.bytedance.sdk.bdlynx.base.depend

import android.util.SparseArray

interface IBDLynxHostInfo : IAbility {
    fun getUaName(): String?

    fun getVersionCode(): String?

    fun getVersionName(): String?

    fun getUpdateVersionCode(): String?

    fun getAppName(): String?

    fun getAppId(): String?

    fun getChannel(): String?

    fun getDeviceId(): String?

    fun getInstallId(): String?

    fun getHostAbi(): String?

    fun getPluginVersion(): String?

    fun getFeedbackKey(): String?

    fun getDevicePlatform(): String?

    fun getOsVersion(): String

    fun getFileProvider(): String?

    fun extraInfo(): SparseArray<String>

    fun getShortcutClassName(): String?
}

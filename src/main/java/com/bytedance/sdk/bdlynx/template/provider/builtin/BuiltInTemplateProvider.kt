/*
 * Serves templates packaged in the app's assets. Group folders sit under basePath, and files are
 * opened through the asset manager rather than the file system. Template URIs use the asset
 * scheme. Config parsing and card lookup are inherited from the config-based base class.
 */
package com.bytedance.sdk.bdlynx.template.provider.builtin

import android.net.Uri

import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.core.BDLynxDepend
import com.bytedance.sdk.bdlynx.template.provider.core.AbsConfigBasedTemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * @description: 内建模板的模板提供器
 */
class BuiltInTemplateProvider(
  override val name: String = PROVIDER_NAME,
  override val priority: Int = PROVIDER_PRIORITY,
  val basePath: String = ""
  ): AbsConfigBasedTemplateProvider() {

  companion object {

    const val TAG = "BuiltInTemplateProvider"
    const val PROVIDER_NAME = "builtin"
    const val PROVIDER_PRIORITY = 1000

  }

  override fun getGroupPath(groupId: String, extras: TemplateExtras?): String? {
    // Joins basePath and groupId. With the default empty basePath, "g1" gives "g1"; with basePath
    // "lynx" it gives "lynx/g1".
    return File(basePath).resolve(groupId).path
  }

  override fun getInputStreamByPath(path: String): InputStream? {
    var inputStream: InputStream? = null
    try {
      // Yields null when no context is set. A missing asset is logged and also yields null.
      inputStream = BDLynxDepend.context?.assets?.open(path)
    } catch (e: FileNotFoundException) {
      BDLynxLogger.e(TAG, e.message!!)
      BDLynxLogger.w(TAG, "[${name}] getInputStreamByPath fail")
    }
    return inputStream
  }

  override fun genTemplateUri(templatePath: String): Uri {
    return Uri.Builder().scheme("asset").path(templatePath).build()
  }

}

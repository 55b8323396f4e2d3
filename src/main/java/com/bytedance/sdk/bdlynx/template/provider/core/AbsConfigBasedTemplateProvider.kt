/*
 * Builds templates from a per-group config.json. A group path supplied by the subclass locates the
 * config, which is read into a GroupConfig whose card entries point to template files, and the
 * chosen file's bytes become a BDLynxTemplate. Subclasses provide getGroupPath and may override
 * stream opening, URI creation and fetch. usePreloadConfigToCreateTemplate checks configs first
 * and then reads local files without fetching, while useLoadConfigToCreateTemplate runs fetch
 * before reading. A failed step logs its reason and gives null.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import android.net.Uri
import androidx.annotation.WorkerThread

import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.template.utils.getDataByInputStream

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * @description:基于 config.json 的模板提供器基本实现
 */
abstract class AbsConfigBasedTemplateProvider: ITemplateProvider {

  companion object {

    const val TAG = "TemplateProvider"
    const val DEFAULT_CONFIG_FILE_NAME = "config.json"

  }

  /**
   * Group configs by groupId, consulted by getGroupConfig and therefore getCardConfig. A miss here
   * returns null instead of reading config.json.
   */
  val configs = ConcurrentHashMap<String, GroupConfig>()

  /**
   * @description: 根据 groupId 获取配置文件存放路径
   */
  @WorkerThread
  abstract fun getGroupPath(groupId: String, extras: TemplateExtras?): String?

  @WorkerThread
  override fun getGroupConfig(groupId: String, extras: TemplateExtras?): GroupConfig? {
    return configs[groupId]
  }

  @WorkerThread
  override fun getCardConfig(
    groupId: String,
    cardId: String,
    extras: TemplateExtras?
  ): CardConfig? {
    // Null if the group is absent, has no card map, or lacks cardId.
    return getGroupConfig(groupId, extras)?.cardConfigs?.get(cardId)
  }

  /**
   * @description: 从产物内加载对应 groupId 的 groupConfig
   */
  @WorkerThread
  override fun loadGroupConfig(groupId: String, extras: TemplateExtras?): GroupConfig? {
    BDLynxLogger.d(TAG, "[${name}] loadGroupConfig by group id $groupId")
    // The config sits directly in the group folder, so group path "a/g1" gives "a/g1/config.json".
    val configJsonPath = getConfigJsonPath(groupId, extras)
    if (configJsonPath != null) {
      val inputStream = getInputStreamByPath(configJsonPath)
      if (inputStream != null) {
        val groupConfig = readGroupConfig(inputStream)
        if (groupConfig != null) {
          BDLynxLogger.d(TAG, "[${name}] loadGroupConfig is $groupConfig")
          return groupConfig
        } else {
          BDLynxLogger.w(TAG, "[${name}] parse groupConfig fail")
        }
      } else {
        BDLynxLogger.w(TAG, "[${name}] inputStream is null")
      }
    } else {
      BDLynxLogger.w(TAG, "[${name}] config.json file is null")
    }
    return null
  }

  @WorkerThread
  override fun loadCardConfig(
    groupId: String,
    cardId: String,
    extras: TemplateExtras?
  ): CardConfig? {
    // A caller-supplied lynxCardPath bypasses config.json and yields a card pointing at that path.
    if (extras?.lynxCardPath != null) {
      return createFakeCardConfig(cardId, extras.lynxCardPath!!)
    } else {
      val groupConfig = loadGroupConfig(groupId, extras)
      if (groupConfig != null) {
        val cardConfigs = groupConfig.cardConfigs
        // An empty card map is treated the same as a missing one.
        if (cardConfigs.isNullOrEmpty()) {
          BDLynxLogger.d(TAG, "[${name}] cardConfigs is null or empty")
          return null
        }
        val cardConfig = cardConfigs[cardId]
        if (cardConfig == null) {
          BDLynxLogger.d(TAG, "[${name}] can not find cardConfig by cardid: $cardId")
        }
        return cardConfig
      }
      return null
    }
  }

  @WorkerThread
  fun createFakeCardConfig(cardId: String, lynxCardPath: String): CardConfig {
    // Carries cardId and lynxCardPath, with the remaining arguments empty, null or false; no
    // config file is consulted.
    return CardConfig("", cardId, lynxCardPath, null, false, null, null)
  }

  @WorkerThread
  override fun fetchAndLoadGroupConfig(
    groupId: String,
    extras: TemplateExtras?,
    callback: ((GroupConfig?) -> Unit)?
  ) {
    BDLynxLogger.d(TAG, "[${name}] fetchAndLoadGroupConfig , group id is ${groupId}")
    // loadGroupConfig runs only after fetch reports success; a failed fetch hands null to the
    // callback without reading files.
    val result = if (fetch(groupId, extras)) {
      loadGroupConfig(groupId, extras)
    } else {
      null
    }
    // The callback runs synchronously on the calling thread, before this method returns.
    callback?.invoke(result)
  }

  @WorkerThread
  override fun fetchAndLoadCardConfig(
    groupId: String,
    cardId: String,
    extras: TemplateExtras?,
    callback: ((CardConfig?) -> Unit)?
  ) {
    if (extras?.lynxCardPath != null) {
      // 忽略 fetch 的结果，无论成功与否都加载卡片配置
      fetch(groupId, extras)
      // With lynxCardPath set, loadCardConfig takes its first branch and returns the card built
      // from that path.
      val fakeCardConfig = loadCardConfig(groupId, cardId, extras)
      callback?.invoke(fakeCardConfig)
    } else {
      // The card is taken from the freshly loaded group config, not from configs.
      fetchAndLoadGroupConfig(groupId, extras) { groupConfig ->
        val cardConfig = groupConfig?.cardConfigs?.get(cardId)
        callback?.invoke(cardConfig)
      }
    }
  }

  @WorkerThread
  open fun getInputStreamByPath(path: String): InputStream? {
    val file = File(path)
    var inputStream: InputStream? = null
    if (file.exists()) {
      if (file.isFile) {
        // An unreadable file makes FileInputStream throw an IOException, which is logged, and null
        // is returned.
        try {
          inputStream = FileInputStream(file)
        } catch (e: IOException) {
          BDLynxLogger.w(TAG, "[${name}] getInputStreamByPath: create fis fail")
        }
      } else {
        // A directory found where a file is expected is removed along with its contents, and null
        // is returned.
        BDLynxLogger.w(TAG, "[${name}] file is not a file, delete whatever")
        try {
          file.deleteRecursively()
        } catch (e: IOException) {
        }
      }
    } else {
      BDLynxLogger.w(TAG, "[${name}] getInputStreamByPath: file $path is not exist")
    }
    return inputStream
  }

  @WorkerThread
  open fun getConfigJsonPath(groupId: String, extras: TemplateExtras?): String? {
    val groupPath = getGroupPath(groupId, extras)
    if (groupPath != null) {
      // Group path "a/g1" becomes "a/g1/config.json".
      return File(groupPath).resolve(DEFAULT_CONFIG_FILE_NAME).path
    }
    return null
  }

  @WorkerThread
  open fun loadTemplateByCardConfig(
    groupId: String,
    cardConfig: CardConfig,
    extras: TemplateExtras?
  ): BDLynxTemplate? {
    BDLynxLogger.d(TAG, "[${name}] loadTemplateByCardConfig, groupId is ${groupId} and cardId is ${cardConfig.id}")
    // The card path is resolved under the group path, so group "a/g1" with card "main/t.js" gives
    // "a/g1/main/t.js".
    val templatePath = getTemplatePath(groupId, cardConfig.path, extras)
    var bdLynxTemplate: BDLynxTemplate? = null
    if (templatePath != null) {
      val templateData = getTemplateData(templatePath)
      var templateUri: Uri? = null
      // A URI failure is swallowed, so the template is still built with a null templateUri.
      try {
        templateUri = genTemplateUri(templatePath)
      } catch (e: Exception) {

      }
      // Only the bytes decide success; without them null is returned even if a URI exists.
      if (templateData != null) {
        // apply sets fields the constructor does not take, and providerName records which provider
        // produced the template.
        bdLynxTemplate = BDLynxTemplate(templateData, groupId, cardConfig.id, extras).apply {
          this.cardConfig = cardConfig
          this.templateUri = templateUri
          this.resPath = genResPath(groupId, extras)
          this.providerName = this@AbsConfigBasedTemplateProvider.name
        }
      } else {
        BDLynxLogger.w(TAG, "[${name}] loadTemplateByCardConfig fail due to getTemplateData null")
      }
    } else {
      BDLynxLogger.w(TAG, "[${name}] loadTemplateByCardConfig fail due to getTemplatePath null")
    }
    return bdLynxTemplate
  }

  @WorkerThread
  open fun getTemplatePath(groupId: String, cardPath: String, extras: TemplateExtras?): String? {
    val cardGroupPath = getGroupPath(groupId, extras)
    if (cardGroupPath != null) {
      return File(cardGroupPath, cardPath).path
    }
    return null
  }

  @WorkerThread
  open fun getTemplateData(templatePath: String): ByteArray? {
    // Null when no stream opens; otherwise holds the bytes read by getDataByInputStream.
    return getInputStreamByPath(templatePath)?.let { getDataByInputStream(it) }
  }

  @WorkerThread
  open fun genTemplateUri(templatePath: String): Uri? {
    // BuiltInTemplateProvider overrides this with the asset scheme.
    return Uri.Builder().scheme("file").path(templatePath).build()
  }

  /**
   * @description: 存放当前卡片引用的一些外部资源路径
   * null 代表没有外部资源
   */
  @WorkerThread
  open fun genResPath(groupId: String, extras: TemplateExtras?): String? {
    return null
  }

  @WorkerThread
  override fun usePreloadConfigToCreateTemplate(
    groupId: String,
    cardId: String,
    extras: TemplateExtras?
  ): BDLynxTemplate? {
    // Tries the preloaded configs first, then reads config.json without calling fetch; null if
    // both miss.
    var cardConfig = getCardConfig(groupId, cardId, extras)
    if (cardConfig == null) {
      cardConfig = loadCardConfig(groupId, cardId, extras)
    }
    cardConfig ?: return null
    return loadTemplateByCardConfig(groupId, cardConfig, extras)
  }

  @WorkerThread
  override fun useLoadConfigToCreateTemplate(
    groupId: String,
    cardId: String,
    extras: TemplateExtras?,
    callback: ((BDLynxTemplate?) -> Unit)?
  ) {
    // fetch always runs first, then the template is built from the resulting card; the callback
    // gets null if either step fails.
    fetchAndLoadCardConfig(groupId, cardId, extras) { cardConfig ->
      if (cardConfig == null) {
        callback?.invoke(null)
      } else {
        val result = loadTemplateByCardConfig(groupId, cardConfig, extras)
        callback?.invoke(result)
      }
    }
  }

  /**
   * @return: 返回是否成功，默认实现直接返回 true
   */
  open fun fetch(groupId: String, extras: TemplateExtras?): Boolean {
    // Returning false makes fetchAndLoadGroupConfig skip loading and give null, while the
    // lynxCardPath branch of fetchAndLoadCardConfig still loads.
    return true
  }

}

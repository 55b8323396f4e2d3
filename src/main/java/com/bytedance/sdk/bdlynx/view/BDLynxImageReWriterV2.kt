/*
 * Redirects http and https image URLs to files inside a resource group, steered by the groupId,
 * cardId and gecko_format query parameters. On the first successful read, each group's config.json
 * is parsed and kept in a per-instance HashMap keyed by groupId. The card's config then supplies
 * the URL prefixes to strip. The remaining path, with its suffix optionally replaced, is looked up
 * under the group "<groupId>_resource" of resLoader. Only an existing file inside that directory
 * is returned, as a file URI. monitorSession must be assigned before use.
 */
package com.bytedance.sdk.bdlynx.view

import android.net.Uri
import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.base.util.TimeMeter
import com.bytedance.sdk.bdlynx.monitor.IBDLynxMonitorSession
import com.bytedance.sdk.bdlynx.res.IBDLynxResLoader
import com.bytedance.sdk.bdlynx.res.ImageUrlReWriter
import com.bytedance.sdk.bdlynx.res.ReWriterInfo
import com.bytedance.sdk.bdlynx.template.provider.core.CardConfig
import com.bytedance.sdk.bdlynx.template.provider.core.GroupConfig
import com.bytedance.sdk.bdlynx.template.provider.core.readGroupConfig
import java.io.File
import java.io.FileInputStream

/**
 *  图片替换规则
 *  1. 截取匹配的 resPrefix 之后、'?' 之前的字符串 A
 *  2. 如果key为`gecko_format`指定了资源后缀，替换的A的后缀
 *  3. 用`groupId+_resource`查找资源目录，拼接资源路径： groupPath + A
 *  4. 若不存在该文件，img就显示不了。
 */
class BDLynxImageReWriterV2(private val resLoader: IBDLynxResLoader) : ImageUrlReWriter {

    companion object {

        private const val TAG = "BDLynxImageReWriterV2"

        private const val KEY_GROUP_ID = "groupId"
        private const val KEY_CARD_ID = "cardId"
        private const val KEY_GECKO_FORMAT = "gecko_format"

        private const val CONFIG_FILE_NAME = "config.json"

        private val SUPPORT_SCHEMA_LIST = listOf("http", "https")
    }

    /**
     * Holds only configs that were read and parsed successfully. A group whose config is missing
     * or unreadable is looked up on disk again on every call.
     */
    private val config = HashMap<String, GroupConfig>()

    override lateinit var monitorSession: IBDLynxMonitorSession

    override fun rewriteImageUrl(rewriteInfo: ReWriterInfo, url: String?): String? {

        if (url.isNullOrEmpty()) {
            return null
        }

        monitorSession.onResMapStart(url)

        val status = ImgReWriterStatus(originResUrl = url)

        val meter = TimeMeter.newAndStart()

        val uri = Uri.parse(url)

        var redirectUrl: String? = null

        if (uri != null && SUPPORT_SCHEMA_LIST.contains(uri.scheme)) {
            val groupId = uri.getQueryParameter(KEY_GROUP_ID)
            val cardId = uri.getQueryParameter(KEY_CARD_ID)
            val resFormat = uri.getQueryParameter(KEY_GECKO_FORMAT)

            // Missing identifiers end the call after onResMapResult, with neither status, offline
            // URL nor duration set on the report.
            if (groupId.isNullOrEmpty()) {
                monitorSession.onResMapResult(status)
                return null
            }
            if (cardId.isNullOrEmpty()) {
                monitorSession.onResMapResult(status)
                return null
            }

            // After the first successful config.json read of a group, its cached config is used and
            // the disk is not read again.
            val cachedConfig = config[groupId]
            if (cachedConfig != null) {
                // A cached group that lacks this cardId yields no redirect, and config.json is not
                // re-read.
                cachedConfig.cardConfigs[cardId]?.let { card ->
                    redirectUrl =
                        redirectImgUrl(card, url, "${groupId}_resource", resFormat)
                }
            } else {
                resLoader.getGroupPath(groupId)?.let { groupDir ->
                    val configFile = File("$groupDir${File.separator}${CONFIG_FILE_NAME}")
                    if (configFile.exists()) {
                        val groupConfig = FileInputStream(configFile).readGroupConfig()
                        if (groupConfig != null) {
                            config[groupId] = groupConfig
                            groupConfig.cardConfigs[cardId]?.let { card ->
                                redirectUrl =
                                    redirectImgUrl(card, url, "${groupId}_resource", resFormat)
                            }
                        }
                    }
                }
            }
        }
        BDLynxLogger.i(TAG, "reWriteImgUrlV2: originUrl=$url, reWriterUrl=$redirectUrl")

        // Unsupported schemes, unknown cards, unmatched prefixes and absent files all end here as
        // "fail".
        status.status = if (redirectUrl.isNullOrEmpty()) {
            "fail"
        } else {
            "success"
        }

        status.offlineResUrl = redirectUrl ?: ""

        status.duration = TimeMeter.stop(meter)

        monitorSession.onResMapResult(status)

        return redirectUrl?.let { Uri.fromFile(File(it)).toString() }

    }

    private fun redirectImgUrl(
        cardConfig: CardConfig,
        url: String,
        resGroup: String,
        resFormat: String?,
    ): String? {
        // A URL matching none of the card's prefixes is not redirected.
        val cutOffUrl = cutOffHttpPrefixByConfig(cardConfig, url) ?: return null
        val replaceUrl = replaceResSuffixByFormat(cutOffUrl, resFormat)

        resLoader.getGroupPath(resGroup)?.let { resPath ->
            val dstFile = File("$resPath${File.separator}$replaceUrl")
            // The canonical-path check rejects paths that use ".." to climb out of the resource
            // directory. The file must also exist, otherwise null is returned.
            if (isInsideDir(File("$resPath"), dstFile) && dstFile.exists()) {
                return dstFile.absolutePath
            }
        }

        return null
    }

    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // The separator suffix stops a sibling directory with the same name prefix from counting
        // as inside.
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    private fun cutOffHttpPrefixByConfig(
        config: CardConfig,
        url: String,
    ): String? {
        // Prefixes are tried in list order, and the first match is stripped.
        val prefix = config.resPrefix?.firstOrNull { url.startsWith(it) }
            ?: return null

        return url.substring(prefix.length).substringBefore('?')
    }

    private fun replaceResSuffixByFormat(resPath: String, resFormat: String?): String {
        return if (resFormat.isNullOrEmpty()) {
            resPath
        } else {
            // Example: "img/a.png" with format "webp" becomes "img/a.webp". A path without a '.'
            // is returned unchanged.
            resPath.replaceAfterLast('.', resFormat)
        }
    }
}

/*
 * Loads a zipped template package for one group and serves its entries by path. fetch takes the
 * first available source in this order: the stream from ZipProviderExtras, then a local file, then
 * a download from the URL given in those extras. It hands the resulting ZipInputStream to
 * useInputStream, which unpacks it for the group path basePath/groupId according to infoStrategy.
 * Entries go to disk, to the shared memoryEntries map, or to the map with a background copy to
 * disk. getInputStreamByPath reads from the place the current infoStrategy points to, so writes
 * and reads must use the same strategy.
 */
package com.bytedance.sdk.bdlynx.template.provider.custom

import android.content.Context
import com.bytedance.bdp.commonbase.serv.network.http.Response
import com.bytedance.sdk.bdlynx.base.ability.BDLynxHttp
import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.base.ability.BDLynxThreads
import com.bytedance.sdk.bdlynx.core.BDLynxDepend
import com.bytedance.sdk.bdlynx.template.provider.core.AbsConfigBasedTemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras
import com.bytedance.sdk.bdlynx.template.utils.PACKAGE_ZIP_NAME_MODIFIER
import com.bytedance.sdk.bdlynx.template.utils.decompressFile
import com.bytedance.sdk.bdlynx.template.utils.decompressMemory
import com.bytedance.sdk.bdlynx.template.utils.getDataByInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * With an infoStrategy other than the three constants, useInputStream stores nothing but still
 * returns true, and getInputStreamByPath returns null.
 */
open class ZipTemplateProvider(
    override val name: String = PROVIDER_NAME,
    override val priority: Int = PROVIDER_PRIORITY,
    var basePath: String?,
    var infoStrategy: String = INFO_STRATEGY_ONLY_FILE
) : AbsConfigBasedTemplateProvider() {

    companion object {
        const val TAG = "ZipTemplateProvider"

        const val PROVIDER_NAME = "zip"
        const val PROVIDER_PRIORITY = 5000

        const val INFO_STRATEGY_ONLY_FILE = "only_file"
        const val INFO_STRATEGY_MEM_FILE = "mem_file"
        const val INFO_STRATEGY_ONLY_MEM = "only_mem"
    }

    // Keyed by full path, so each fetched group adds its entries next to the other groups'.
    private var memoryEntries: Map<String, ByteArray>? = null

    // Source order: stream given in extras, then local file, then download
    override fun fetch(groupId: String, extras: TemplateExtras?): Boolean {
        // A stream that is already a ZipInputStream is used as it is, and any other stream is
        // wrapped. Only the first ZipProviderExtras is consulted for all three sources.
        val zipInputStream = extras?.providerExtras?.filterIsInstance<ZipProviderExtras>()
            ?.firstOrNull()
            ?.inputStream as? ZipInputStream ?: extras?.providerExtras?.filterIsInstance<ZipProviderExtras>()
            ?.firstOrNull()
            ?.inputStream?.let {
                ZipInputStream(it)
            } ?: loadZipFromLocal(groupId, extras) ?: loadZipFromServer(groupId, extras)
        // Returns false when none of the three sources produced a stream.
        return zipInputStream?.let { useInputStream(groupId, extras, it) } ?: false
    }

    open fun loadZipFromLocal(groupId: String, extras: TemplateExtras?): ZipInputStream? {
        return extras
            ?.providerExtras?.filterIsInstance<ZipProviderExtras>()
            ?.firstOrNull()
            ?.localFile?.let {
                // A missing path or a directory yields null, so fetch falls through to the
                // download.
                if (it.isFile && it.exists()) {
                    ZipInputStream(FileInputStream(it))
                } else {
                    null
                }
            }
    }

    open fun loadZipFromServer(groupId: String, extras: TemplateExtras?): ZipInputStream? {
        val downloadUrl = fetchDownloadInfo(groupId, extras)
        // Null without a context or a URL. The whole response body is buffered in memory before it
        // is unzipped.
        return BDLynxDepend.context
            ?.let { context ->
                downloadUrl?.let {
                    download(context, downloadUrl)
                }?.let {
                    ZipInputStream(it.inputStream())
                }
            }
    }

    /**
     * Returns null on an IOException, on a non-successful response, or when the body is absent or
     * yields no data.
     */
    open fun download(context: Context, downloadUrl: String): ByteArray? {
        val resp: Response
        try {
            resp = BDLynxHttp.get(context, downloadUrl)
        } catch (e: IOException) {
            BDLynxLogger.e(TAG, "[$name] download zip file fail due to $e")
            return null
        }
        if (!resp.successful) {
            BDLynxLogger.e(TAG, "[$name] download zip file fail due to response is not successful")
            return null
        }

        return resp.body?.let {
            getDataByInputStream(it)?.let { data ->
                BDLynxLogger.d(TAG, "[$name] getDataByInputStream ${data.size}")
                data
            }
        }
    }

    override fun getGroupPath(groupId: String, extras: TemplateExtras?): String? {
        // For example, basePath "/data/t" and group "g1" give "/data/t/g1" where the separator is
        // "/".
        return basePath + File.separator + groupId
    }

    @Throws(IOException::class)
    open fun useInputStream(
        groupId: String,
        extras: TemplateExtras?,
        zipInputStream: ZipInputStream
    ): Boolean {
        // A subclass that returns null here makes the fetch report failure before any unpacking.
        val groupPath = getGroupPath(groupId, extras) ?: return false
        when(infoStrategy) {
            INFO_STRATEGY_ONLY_FILE -> {
                val groupFile = File(groupPath)
                try {
                    // use closes the zip stream, and with it the wrapped file or network buffer,
                    // even when unpacking throws.
                    zipInputStream.use {
                        decompressFile(
                            groupFile,
                            zipInputStream,
                            PACKAGE_ZIP_NAME_MODIFIER
                        )
                    }
                } catch (e: IOException) {
                    BDLynxLogger.e(TAG, "[$name] decompressFile error : $e")
                    return false
                }
            }
            INFO_STRATEGY_MEM_FILE -> {
                try {
                    // The canonical form resolves "." and ".." segments, so the prefix check in
                    // isInsideDir compares normalized paths.
                    val groupDirPath = File(groupPath).canonicalPath
                    zipInputStream.use {
                        // Entries whose paths resolve outside the group directory are dropped
                        // before they can be written to disk. With map plus, a new entry replaces
                        // an old entry under the same key.
                        memoryEntries = memoryEntries.orEmpty() + decompressMemory(
                            groupPath,
                            zipInputStream,
                            PACKAGE_ZIP_NAME_MODIFIER
                        ).filterKeys { key -> isInsideDir(key, groupDirPath) }
                    }
                } catch (e: IOException) {
                    BDLynxLogger.e(TAG, "[$name] decompressMemory error : $e")
                    return false
                }
                // The disk copy runs off the calling thread, so fetch returns true before it
                // finishes and reads in the meantime come from memory. Write errors are only
                // logged.
                BDLynxThreads.runOnWorker {
                    try {
                        writeMemoryEntriesToFile()
                    } catch (e: IOException) {
                        BDLynxLogger.e(TAG, "[$name] writeMemoryEntriesToFile error : $e")
                    }
                }
            }
            INFO_STRATEGY_ONLY_MEM -> {
                try {
                    zipInputStream.use {
                        // Here keys are kept without the directory filter used in the mem_file
                        // branch.
                        memoryEntries = memoryEntries.orEmpty() + decompressMemory(
                            groupPath,
                            zipInputStream,
                            PACKAGE_ZIP_NAME_MODIFIER
                        )
                    }
                } catch (e: IOException) {
                    BDLynxLogger.e(TAG, "[$name] decompressMemory error : $e")
                    return false
                }
            }
        }
        return true
    }

    @Throws(IOException::class)
    private fun isInsideDir(path: String, dirPath: String): Boolean {
        // For example, with dir "/a/b", "/a/b/c" passes, while "/a/bc" fails because of the
        // appended separator, and "/a/b" itself also fails.
        val targetPath = File(path).canonicalPath
        return targetPath.startsWith(dirPath + File.separator)
    }

    @Throws(IOException::class)
    private fun writeMemoryEntriesToFile() {
        // Writes every entry in the map, including those of groups fetched earlier, so each run
        // rewrites all files held in memory.
        memoryEntries?.forEach { (key, value) ->
            val targetFile = File(key)
            targetFile.parentFile?.let { parentFile ->
                if (parentFile.exists() && !parentFile.isDirectory) {
                    parentFile.deleteRecursively()
                }
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }
            // The existing file is deleted and created again, so its content is replaced whole
            // rather than appended to.
            if (targetFile.exists()) {
                targetFile.delete()
            }
            targetFile.createNewFile()
            FileOutputStream(targetFile).use {
                it.write(value)
            }
        }
    }

    override fun getInputStreamByPath(path: String): InputStream? {
        return when(infoStrategy) {
            INFO_STRATEGY_ONLY_FILE -> {
                super.getInputStreamByPath(path)
            }
            INFO_STRATEGY_MEM_FILE -> {
                // Paths absent from the map fall back to the parent's lookup.
                memoryEntries?.get(path)?.let {
                    ByteArrayInputStream(it)
                } ?: super.getInputStreamByPath(path)
            }
            INFO_STRATEGY_ONLY_MEM-> {
                // There is no disk fallback here: a path that is not in memory yields null.
                memoryEntries?.get(path)?.let {
                    ByteArrayInputStream(it)
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * The default takes the URL from the first ZipProviderExtras. A null result makes
     * loadZipFromServer return null.
     */
    open fun fetchDownloadInfo(groupId: String, extras: TemplateExtras?): String? {
        return extras?.providerExtras?.filterIsInstance<ZipProviderExtras>()
            ?.firstOrNull()
            ?.downloadUrl
    }
}

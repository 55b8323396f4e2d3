/*
 * Turns streams into template data: a stream's full bytes, zip archives unpacked onto disk or into
 * a path-keyed byte map, JSON objects, and MD5 hex digests. Both unzip functions read a
 * ZipInputStream entry by entry, rename each entry with the optional modifier, copy it in 8 KB
 * chunks until read returns -1, and then close the entry. Neither function closes the stream
 * itself, which stays with the caller.
 */
package com.bytedance.sdk.bdlynx.template.utils

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import org.json.JSONObject

// 文件名 modifier，去除首级目录（包名）
val PACKAGE_ZIP_NAME_MODIFIER: (String) -> String = { name ->
    name.substring(name.indexOf("/") + 1)
}

// 文件名 modifier，去除首级目录（包名）
val FILES_ZIP_NAME_MODIFIER: (String) -> String = { name ->
    name.substring(name.indexOf("/") + 1)
}

/**
 * 将 [InputStream] 中字节流输出，内容为空时返回 null
 */
fun getDataByInputStream(inputStream: InputStream): ByteArray? {
    try {
        return inputStream.buffered().use { `in` ->
            ByteArrayOutputStream().use { out ->
                `in`.copyTo(out).run {
                    val templateData = out.toByteArray()
                    // use also closes the given stream; an empty stream gives null, as does any
                    // exception caught below.
                    templateData.takeIf { it.isNotEmpty() }
                }
            }
        }
    } catch (e: Exception) {
        return null
    }
}

// 8kb BufferSize
private const val ZIP_BUFFER_SIZE: Int = 8 * 1024

/**
 * 将SourceZip解压到 saveDir 文件夹下
 *
 * @param saveDir 存放文件目录
 * @param inputStream 待解压文件输入流
 * @param nameModifier 对名字的Modify策略
 */
@Throws(IOException::class)
fun decompressFile(
    saveDir: File,
    inputStream: ZipInputStream,
    nameModifier: ((String) -> (String))?,
) {
    // A failure to read the first entry is thrown like that of any later one
    var entry: ZipEntry? = inputStream.nextEntry
    while (entry != null) {
        // With either modifier above, "pkg/a/b.js" becomes "a/b.js"; a name without '/' stays
        // whole, because indexOf returns -1 and substring(0) keeps everything.
        val entryPath = nameModifier?.invoke(entry.name) ?: entry.name
        // An entry mapped to "" (such as "pkg/" after the modifier) resolves to saveDir itself,
        // which fails the separator-suffixed check below and is skipped.
        val targetFile = File(saveDir, entryPath)
        // 只写入位于 saveDir 内的条目，防止 "../" 之类的路径越界
        if (targetFile.canonicalPath.startsWith(saveDir.canonicalPath + File.separator)) {
            if (entryPath.endsWith("/")) {
                targetFile.mkdirs()
            } else {
                // create parent folder
                val parentFile = targetFile.parentFile
                if (null != parentFile && !parentFile.exists()) parentFile.mkdirs()

                // create target file
                if (!targetFile.exists()) targetFile.createNewFile()

                val fileOut = FileOutputStream(targetFile)
                val fout = BufferedOutputStream(fileOut)
                try {
                    val data = ByteArray(ZIP_BUFFER_SIZE)
                    while (true) {
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        val count = inputStream.read(data)
                        if (count == -1) break
                        fout.write(data, 0, count)
                    }
                } finally {
                    fout.close()
                    fileOut.close()
                }
            }
        }
        // closeEntry discards any unread bytes, including those of skipped entries, so nextEntry
        // starts at the next header.
        inputStream.closeEntry()
        entry = inputStream.nextEntry
    }
}

/**
 * 将SourceZip解压到 ByteArray 中
 *
 * @param basePath 路径前缀
 * @param inputStream 待解压文件输入流
 * @param nameModifier 对名字的Modify策略
 */
@Throws(IOException::class)
fun decompressMemory(
    basePath: String,
    inputStream: ZipInputStream,
    nameModifier: ((String) -> (String))?,
): Map<String, ByteArray> {
    // A failure to read the first entry is thrown like that of any later one
    var entry: ZipEntry? = inputStream.nextEntry
    val dataMap =
        LinkedHashMap<String, ByteArray>()

    while (entry != null) {
        // Names aren't checked against basePath here; a repeated key replaces the earlier bytes
        // but keeps its first position, and directory entries are stored with empty arrays.
        val fileName = nameModifier?.invoke(entry.name) ?: entry.name
        (File(basePath, fileName).path to entry.run {
            val entryContent = ByteArrayOutputStream()
            val data = ByteArray(ZIP_BUFFER_SIZE)
            while (true) {
                val count = inputStream.read(data)
                if (count == -1) break
                entryContent.write(data, 0, count)
            }
            entryContent.toByteArray()
        }).run {
            dataMap[first] = second
        }
        inputStream.closeEntry()
        entry = inputStream.nextEntry
    }
    return dataMap
}


/**
 * Growth is min(3 × size, size/5 + this cap): 1,000 bytes become 4,000, 100 MiB grows by 220 MiB
 * rather than 300, and an empty array stays empty.
 */
private const val MAX_GROW_SIZE = 200 * 1024 * 1024

// byte流 容量计算
fun growByteArray(bytes: ByteArray): ByteArray =
    bytes.copyOf(
        bytes.size + (bytes.size * 3).coerceAtMost(
            bytes.size / 5 + MAX_GROW_SIZE
        )
    )

/**
 * 文件流产生md5方法
 * @param data 文件流byte[]
 */
fun md5Hex(data: ByteArray?): String? {
    var md5Str: String? = null
    try {
        // Null or empty input, or any exception from the digest, returns null.
        if (data != null && data.isNotEmpty()) {
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(data)
            val bytes = md5.digest()
            md5Str = md5toHexString(*bytes)
        }
    } catch (e: Exception) {
    }

    return md5Str
}

/**
 * byte[] 转化为 16进制 String
 */
fun md5toHexString(vararg bytes: Byte): String {
    val hex = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f'
    )
    val r = CharArray(bytes.size * 2)
    var i = 0
    for (b in bytes) {
        // Negative bytes gain 256 so c lies in 0..255, parsed back to Int from its text; byte -1
        // gives c = 255, written as "ff".
        val c = byteToInt(if (b < 0) b + 256 else b)
        r[i++] = hex[c ushr 4]
        r[i++] = hex[c and 0xF]
    }
    return String(r)
}

fun byteToInt(obj: Any): Int {
    var i = -1
    try {
        i = obj.toString().toInt()
    } catch (e: NumberFormatException) {
    }
    return i
}

fun inputStreamToJsonObject(inputStream: InputStream?): JSONObject? {
    inputStream ?: return null
    return try {
        // The reader uses the platform default charset, and use closes it along with the stream;
        // invalid JSON or a read error gives null.
        val text = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        JSONObject(text)
    } catch (e: java.lang.Exception) {
        null
    }
}

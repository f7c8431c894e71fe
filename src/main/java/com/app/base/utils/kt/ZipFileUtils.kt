/*
 * Extracts each file entry of a zip archive into an output directory on the IO dispatcher and
 * reports each written path through filePeep. Entry names lose their first path segment, so the
 * contents of a single top-level folder land directly in the output directory. Each target's
 * canonical path must stay under the output root, or extraction stops. The result is true only
 * when every entry is written. A failure inside the entry loop deletes the zip file, while an
 * earlier failure, such as a missing archive, just returns false.
 */
package com.app.base.utils.kt

import com.app.base.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unzipFile(
    zipPtath: String,//压缩包路径
    outputDirectory: String,//导出的文件路径
    filePeep: (String) -> Unit,//获取每个文件路径
): Boolean {
    var success = false
    try {
        withContext(Dispatchers.IO) {
            // 1 如果目标目录不存在就创建
            val f = File(outputDirectory)
            if (!f.exists()) {
                f.mkdirs()
            }
            // The trailing separator makes the prefix check exact: with the root /data/out/, a
            // sibling such as /data/out2/x does not match.
            val outputRoot = f.canonicalPath.let {
                if (it.endsWith(File.separator)) it else it + File.separator
            }
            // 2 将压缩文件转为ZipInputStream
            val inputStream: InputStream = FileInputStream(zipPtath)
            val zipInputStream = ZipInputStream(inputStream)
            try {
                // 3 代表一个zip压缩包的项也就是文件或者文件夹，循环取出
                var zipEntry = zipInputStream.nextEntry
                // 4 缓存区大小
                val byteArray = ByteArray(1024 * 1024)
                var num: Int
                while (zipEntry != null) {
                    if (!zipEntry.isDirectory) {
                        // 目标目录+文件名相对路径
                        val name = zipEntry.name
                        // Drops everything up to and including the first '/': "pkg/img/a.png"
                        // becomes "img/a.png". A name with no '/' gives indexOf -1 and stays
                        // whole.
                        var substring = name.substring(name.indexOf("/") + 1)
                        val file = File(
                            outputDirectory
                                    + File.separator
                                    + substring
                        )
                        // Canonicalizing resolves '..' segments, so an entry such as "pkg/../../x"
                        // that resolves outside the root throws and ends the loop.
                        if (!file.canonicalPath.startsWith(outputRoot)) {
                            throw IOException("Zip entry is outside of the target directory: $name")
                        }
                        // 6 创建文件
                        file.parentFile?.mkdirs()
                        file.createNewFile()
                        // 7 写入数据到文件
                        val outputStream = FileOutputStream(file)
                        // ZipInputStream reads only the current entry's bytes and then returns -1,
                        // so each file gets just its own data.
                        while (zipInputStream.read(byteArray).also { num = it } > 0) {
                            outputStream.write(byteArray, 0, num)
                        }
                        // 8 关闭资源
                        outputStream.close()
                        // Runs after the stream is closed, so the callback sees a complete file.
                        filePeep(file.path)
                    }
                    // 继续下一个zip的项
                    zipEntry = zipInputStream.nextEntry
                    // After the last entry this logs "null".
                    LogUtils.loge(zipEntry.toString())
                }
                success = true
            } catch (e: Exception) {
                e.printStackTrace()
                success = false
                //删除解压失败的压缩包
                File(zipPtath).delete()
            } finally {
                // 5 关闭资源
                inputStream.close()
                zipInputStream.close()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Errors raised outside the inner try, such as a missing zip file, return false.
        success = false
    }
    return success
}

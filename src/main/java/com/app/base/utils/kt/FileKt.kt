/*
 * Copies an OkHttp response body to the given path in 1 KB chunks, creating missing parent folders
 * first. The loop checks for coroutine cancellation before each read and stops early, leaving a
 * partial file. Both streams are then closed inside NonCancellable. Any exception is printed and
 * swallowed, so the caller gets no failure signal.
 */
package com.app.base.utils.kt

import com.app.base.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

suspend fun writeResponseBodyToDisk(completePath: String, body: ResponseBody) {
    try {
        coroutineScope {
            val file = File(completePath)
            val parent = file.parent
            LogUtils.loge(parent)
            val folder = File(parent)
            if (!folder.exists()) {
                LogUtils.loge(folder.mkdirs())
            }
            val fileReader = ByteArray(1024)
            // The returned length is not used, so the copy runs until the stream ends, whatever
            // the declared size.
            body.contentLength()
            val inputStream = body.byteStream()
            val outputStream = FileOutputStream(file)
            while (true) {
                if (!isActive) {
                    break // 检查协程是否被取消
                }
                val read = inputStream.read(fileReader)
                if (read == -1) {
                    break
                }
                outputStream.write(fileReader, 0, read)
            }
            outputStream.flush()
            // NonCancellable lets the closes finish even when the scope has already been
            // cancelled.
            withContext(NonCancellable) {
                inputStream.close()
                outputStream.close()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

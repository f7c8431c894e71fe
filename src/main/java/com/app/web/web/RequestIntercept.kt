/*
 * Serves WebView requests from a disk cache when the URL is cacheable, and otherwise fetches them
 * synchronously through the shared OkHttp client and wraps the result in a WebResourceResponse. In
 * interceptRequest, getCachedResponse is checked first, then request headers are copied onto the
 * OkHttp builder, and successful cacheable bodies go to saveToCache on a background coroutine.
 * Reads and writes for a URL meet at the path from getCachePath.
 */
package com.app.web.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.app.web.WebConfig
import com.app.web.utils.getMimeType
import com.app.web.utils.getUrlDirName
import com.app.web.utils.getUrlFileName
import com.app.web.utils.writeFile
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.CacheControl
import okhttp3.Request

/**
 * The path is the cache dir, then getUrlDirName, then getUrlFileName, joined by the platform
 * separator, so saving and reading the same URL resolve to the same file.
 */
fun getCachePath(url: String): String {
    return WebConfig.getCacheDir() + File.separator + getUrlDirName(url) + File.separator + getUrlFileName(url)
}

fun getCachedResponse(url: String): WebResourceResponse? {
    return if (isCacheable(url)) {
        readCachedResponse(url)
    } else {
        null
    }
}

fun saveToCache(url: String, data: ByteArray) {
    val cachePath = getCachePath(url)
    File(cachePath).mkdirs() // 确保目录存在
    val file = File(cachePath)
    if (file.exists()) {
        file.delete()
    }
    writeFile(cachePath, data)
}

fun readCachedResponse(url: String): WebResourceResponse? {
    val cachePath = getCachePath(url)
    val file = File(cachePath)
    return if (file.exists()) {
        val mimeType = getMimeType(cachePath)
        val encoding = "UTF-8"
        // A cache hit always reports status 200, UTF-8 and the shared headers map, whatever the
        // server first sent, and streams straight from the file.
        WebResourceResponse(mimeType, encoding, 200, "Ok", headers, FileInputStream(file))
    } else {
        null
    }
}

/**
 * Hosts are matched as URL prefixes. A cache-all host accepts only URLs whose file name contains a
 * dot. Other hosts accept a URL containing any listed type, e.g. type ".js" matches host +
 * "/a/app.js?v=2". A typed host with no match lets later hosts be tried.
 */
fun isCacheable(url: String): Boolean {
    val map = WebConfig.getCacheHosts()
    for (host in map.keys) {
        if (url.startsWith(host)) {
            val cacheHostBean = map[host]
            if (cacheHostBean!=null){
                if (cacheHostBean.isCacheAll) {
                    val fileName = getUrlFileName(url)
                    return fileName?.contains(".") == true
                } else {
                    for (type in cacheHostBean.cacheType) {
                        if (url.contains(type)) {
                            return true
                        }
                    }
                }
            }
        }
    }
    return false
}

// 本地缓存响应使用的响应头
private var headers = mapOf(
    "Connection" to "close",
    "Access-Control-Allow-Origin" to "*",
    "Access-Control-Allow-Credentials" to "true"
)

fun interceptRequest(webView: WebView, builder: Request.Builder, request: WebResourceRequest): WebResourceResponse? {
    val url = request.url.toString()
    try {
        // 检查缓存
        val cachedResponse = getCachedResponse(url)
        if (cachedResponse != null) {
            return cachedResponse
        }
        // 先构建getRequire
        builder.url(url).cacheControl(
            CacheControl.Builder()
            .maxAge(WebConfig.getCacheMaxAge(), TimeUnit.SECONDS)
            .build()
        )

        // Every WebView request header is copied, and a null value is sent as an empty string.
        request.requestHeaders.keys.forEach {
            builder.addHeader(it, request.requestHeaders[it] ?: "")
        }

        // 通过这个request对象去获取okhttp的响应相关内容.
        val okhttpRequest = builder.build()

        // 然后我们通过同步的方式去请求下来.
        val response = WebConfig.getOkHttpClient().newCall(okhttpRequest).execute()

        // 将okhttp的响应内容转化为webResourceResponse.
        val body = response.body

        // Headers are keyed by name in a plain map, so a repeated header such as two Set-Cookie
        // lines keeps only the last value.
        val responseHeaders: MutableMap<String, String> = HashMap()
        for (i in 0 until response.headers.size) {
            responseHeaders[response.headers.name(i)] = response.headers.value(i)
        }
        // The server's own Access-Control-Allow-Origin is handed on as it came.

        if (body != null) {
            val contentType = body.contentType()
            val mediaType = contentType?.type ?: "text"
            val subtype = contentType?.subtype ?: "html"
            val mimeType = "$mediaType/$subtype"
            // Charset falls back to utf-8 when the content type names none, and a missing content
            // type becomes text/html.
            val charset = (contentType?.charset(Charset.forName("utf-8"))?.toString() ?: "").ifEmpty { "utf-8" }


            // The body can be read only once, so its bytes are kept for both the cache write and
            // the returned stream.
            val byteArray = body.bytes() // 提前读取Body

            // 缓存只缓存特定类型的文件
            if(response.isSuccessful && isCacheable(url)) {
                GlobalScope.launch(Dispatchers.IO) {
                    // The coroutine gets its own copy, so the file write and the returned stream
                    // never share one array.
                    saveToCache(url, byteArray.clone())
                }
            }

            if (response.isSuccessful) {
                val code = response.code
                val message = response.message
                return WebResourceResponse(
                    mimeType,
                    charset,
                    code,
                    message.ifEmpty { "OK" },
                    responseHeaders,
                    ByteArrayInputStream(byteArray)
                )
            } else {
                // A failed status returns the error handler's response when one is configured, and
                // otherwise falls through to null.
                WebConfig.getOnReceivedError()?.let {
                    return it.onReceivedError(url, webView, response.code, response.message, null)
                }
            }
        }
        return null
    } catch (e: Exception) {
        e.printStackTrace()
        WebConfig.getOnReceivedError()?.let {
            // Exceptions are reported with code 0 and the exception itself, as there is no HTTP
            // status.
            return it.onReceivedError(url, webView, 0, e.message, e)
        }
        return null
    }
}

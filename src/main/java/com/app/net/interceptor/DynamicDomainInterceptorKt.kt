@file:JvmName("DynamicDomainInterceptorKt")

package com.app.net.interceptor

import android.net.Uri
import com.app.base.utils.mmkv.MMKVHelper

/**
 * 解析域名
 *
 * @param inputUrl scheme + host 形式的地址
 */
fun resolveDomain(inputUrl: String): String {
    return mapHost(inputUrl)
}

/**
 * 映射 Host：original -> mapped
 *
 * @param originalHost 原始 URL
 * @return 映射后的 URL，如果不存在映射则返回原始 URL
 */
fun mapHost(originalHost: String): String {
    val map = MMKVHelper.getDynamicUrlMap2()
    return map[originalHost] ?: originalHost
}

/**
 * 扩展函数：动态替换 URL 中的 Host
 * 用于在 Repository 或 Service 层手动调用
 */
fun String.rewriteUrlHost(): String {
    return try {
        val oldUrl = Uri.parse(this)
        val currentHostKey = "${oldUrl.scheme}://${oldUrl.host}"

        mapHost(currentHostKey) + this.replace(currentHostKey, "")
    } catch (e: Exception) {
        e.printStackTrace()
        this // 出错时返回原URL
    }
}

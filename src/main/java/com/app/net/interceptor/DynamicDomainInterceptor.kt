/*
 * Rewrites each request's host from the mapping that resolveDomain looks up by scheme plus host.
 * Requests carrying the skip header pass through unchanged, except that the header is removed.
 * Only the host is replaced; scheme, port, path and query keep their original values.
 */
package com.app.net.interceptor

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 动态域名拦截器
 *
 * 功能：根据域名映射表动态替换请求的 Host
 */
class DynamicDomainInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // 检查是否跳过拦截器（用于路径校验等场景）
        if (originalRequest.header(skipInterceptorHeader) == "true") {
             // The header is removed here so that it never reaches the server.
             val cleanRequest = originalRequest.newBuilder().removeHeader(skipInterceptorHeader).build()
             return chain.proceed(cleanRequest)
        }

        val originalUrl = originalRequest.url

        // 以 scheme + host 作为映射表的 key
        val currentHostKey = "${originalUrl.scheme}://${originalUrl.host}"

        // 1. 解析域名
        val targetDomain = resolveDomain(currentHostKey)

        // 2. 构造新的 URL
        val newUrlBuilder = originalUrl.newBuilder()

        // 解析出目标域名的 host，解析不到时保留原 host
        val targetHost = Uri.parse(targetDomain).host
        // With no mapping, resolveDomain returns the key itself, so the host is set to its current
        // value.
        if (targetHost != null) {
            newUrlBuilder.host(targetHost)
        }

        // 3. 重建请求
        val newRequest = originalRequest.newBuilder()
            .url(newUrlBuilder.build())
            .build()

        return chain.proceed(newRequest)
    }

    companion object {
        val skipInterceptorHeader: String = "Skip-DynamicDomainInterceptor"
    }
}

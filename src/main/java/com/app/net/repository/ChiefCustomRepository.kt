/*
 * Singleton repository whose suspend functions each wrap one ChiefCustom service call in
 * executeApi or executeApiNoCode.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory
import com.app.net.executeApi
import com.app.net.executeApiNoCode
import com.app.net.interceptor.DynamicDomainInterceptor

/**
 * 客制化仓库 (ChiefCustom)
 */
object ChiefCustomRepository : BaseRepository() {

    /**
     * 请求指定地址，跳过动态域名替换
     *
     * @param url 完整的请求地址
     */
    suspend fun checkPath(url: String) = executeApiNoCode {
        // The map carries the skip header set to "true", which is the value
        // DynamicDomainInterceptor checks before leaving the host unchanged.
        val response = RetrofitFactory.getApiChiefCustomService().getRawResponse(
            url,
            mapOf(DynamicDomainInterceptor.skipInterceptorHeader to "true")
        )
        response
    }

    /**
     * 获取点差表数据
     *
     * @param version 版本号
     * @param exchange 交易所类型
     */
    suspend fun getSpreadTable(
        version: String,
        exchange: String
    ) = executeApi {
        RetrofitFactory.getApiChiefCustomService().getSpreadTable(
            version = version,
            exchange = exchange
        )
    }

    /**
     * 获取虚拟域名数据
     *
     * @param url 完整的请求地址
     */
    suspend fun getVirtualDomain(url: String) = executeApi {
        // Unlike checkPath, this call passes no skip header.
        RetrofitFactory.getApiChiefCustomService().getVirtualDomains(url)
    }
}

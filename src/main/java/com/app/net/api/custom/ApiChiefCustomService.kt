/*
 * Declares Retrofit suspend calls: two take a full URL on each call, and getSpreadTable uses a
 * fixed path on the base URL's host.
 */
package com.app.net.api.custom

import com.app.base.bean.BaseData
import com.app.base.bean.SpreadTableBean
import com.app.base.bean.VirtualDomain
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * getRawResponse returns the undecoded Response, so non-2xx replies do not throw and the caller
 * must close its body.
 */
interface ApiChiefCustomService {


    /**
     * 通过完整地址获取虚拟域名列表
     */
    @GET
    suspend fun getVirtualDomains(@Url url: String): BaseData<List<VirtualDomain>>

    /**
     * 获取原始响应数据
     */
    @GET
    suspend fun getRawResponse(
        @Url url: String,
        @HeaderMap header: Map<String, String>
    ): Response<ResponseBody>

    /** 获取自定义品种范围的差值 */
    @GET("/chief-custom/api/v1/symbol/spread-table")
    suspend fun getSpreadTable(
        @Query("version") version: String,
        @Query("exchangeType") exchange: String
    ): BaseData<SpreadTableBean>
}

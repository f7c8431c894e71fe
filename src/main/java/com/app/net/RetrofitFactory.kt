/*
 * Builds one shared OkHttpClient and, from it, Retrofit proxies for the SSO, trade, fund, custom
 * and quote APIs, plus helpers that turn a Map into a JSON request body. The client is created
 * lazily on first read of getOkHttpClient, which createRetrofit triggers, so entries must be added
 * to interceptor before initServices or any createRetrofit call. initServices must run before any
 * service field or getter is read.
 */
package com.app.net

import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.api.custom.ApiChiefCustomService
import com.app.net.api.fund.ApiChiefFundService
import com.app.net.api.quote.ApiQuoteService
import com.app.net.api.sso.services.ApiSSOService
import com.app.net.api.trade.service.ApiTradeService
import com.google.gson.Gson
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * 静态类 同一个接口使用单例模式
 * baseUrl()必须以斜杠结束，否则抛出IllegalArgumentException异常。
 */
object RetrofitFactory {
    //okhttp(双重检测)
    val getOkHttpClient: OkHttpClient by lazy { _createOkHttpClient() }

    //支持多个拦截器
//————————————————————————————————— custom 拦截器 —————————————————————————————————

    val interceptor: ArrayList<Interceptor> = arrayListOf<Interceptor>()

    /**
     * 支持https协议。
     * 支持设置拦截器。
     */
    fun _createOkHttpClient(): OkHttpClient {
        // Connect waits up to 15 s and each read up to 30 s; the write timeout is left at OkHttp's
        // default.
        val builder = OkHttpClient().newBuilder().apply {
            this.connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
        }
        // The list is copied into the builder once, so interceptors added after the lazy client
        // exists never take effect.
        interceptor.forEach {
            builder.addInterceptor(it)
        }
        return builder.build()
    }

    /**
     * 创建Retrofit对象
     * 参数baseUrl需要以/结尾，否则会抛异常。
     */
    fun createRetrofit(baseUrl: String): Retrofit {
        // Each call builds a new Retrofit, but all of them share the one client and its
        // interceptors.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(getOkHttpClient)
            .build()
    }

    /**
     * Reading this or any lateinit service below before initServices throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiSSOService: ApiSSOService

    val retrofitApiSso: ApiSSOService get() = apiSSOService

    lateinit var apiTradeService: ApiTradeService

    lateinit var apiChiefFundService: ApiChiefFundService

    lateinit var apiChiefCustomService: ApiChiefCustomService

    lateinit var apiQuoteService: ApiQuoteService

    /**
     * The property already compiles to a getter with this function's JVM name, so the function is
     * renamed to avoid a signature clash; the trade service has no such function.
     */
    @JvmName("apiSSOServiceOf") fun getApiSSOService() = apiSSOService

    @JvmName("apiChiefFundServiceOf") fun getApiChiefFundService() = apiChiefFundService

    @JvmName("apiChiefCustomServiceOf") fun getApiChiefCustomService() = apiChiefCustomService

    @JvmName("apiQuoteServiceOf") fun getApiQuoteService() = apiQuoteService

    //延迟初始化
    fun initServices() {
        //用户sso
        apiSSOService = createRetrofit(MMKVHelper.baseUrl).create(ApiSSOService::class.java)

        // SSO, trade, fund and custom services all resolve against baseUrl; only the quote
        // service uses quoteUrl.
        apiTradeService = createRetrofit(MMKVHelper.baseUrl).create(ApiTradeService::class.java)

        apiChiefFundService = createRetrofit(MMKVHelper.baseUrl).create(ApiChiefFundService::class.java)

        apiChiefCustomService = createRetrofit(MMKVHelper.baseUrl).create(ApiChiefCustomService::class.java)

        // The URLs are read once here; if the MMKVHelper values change later, services keep the
        // old hosts until initServices runs again.
        apiQuoteService = createRetrofit(MMKVHelper.quoteUrl).create(ApiQuoteService::class.java)
    }
}

// Map 转 JSON 字符串
fun Map<*, *>.toJson() = Gson().toJson(this)

// Map 转 JSON 请求体
fun Map<*, *>.toRequestBody(): RequestBody {
    // With no charset in the media type, OkHttp encodes the JSON as UTF-8 and appends
    // charset=utf-8 to Content-Type.
    return toJson().toRequestBody("application/json".toMediaType())
}

/*
 * Adds the access token and device headers to requests, refreshes the token before sending once
 * its stored expiry has passed, and reacts to 401 bodies with code -201 or -202. intercept checks
 * the path against excludePaths, may call refreshToken, sets the headers, proceeds, then hands the
 * response to handleUnauthorized. If the returned response holds a different request, the token
 * was refreshed, so the first response is closed and that request is sent again. refreshToken
 * locks on the companion object and works on login state held by LocalUserUtils and MMKVHelper.
 */
package com.app.net.interceptor

import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.DeviceUtils
import com.app.base.utils.LocaleUtils
import com.app.base.utils.algorithm.getGlobalDeviceId
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.net.RetrofitFactory
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * 请求头拦截器
 *
 * 功能：
 * 1. 自动刷新 Token
 * 2. 注入全局通用请求头
 * 3. 处理 401 和 -201/-202 等业务错误码
 *
 * 动态域名处理见 [DynamicDomainInterceptor]。
 */
class HeaderInterceptor : Interceptor {

    companion object {
        // 定义常用请求头的key
        const val HEADER_ACCESS_TOKEN = "authorization" // 访问令牌（在请求头）
        const val HEADER_DEVICE_ID = "deviceId" // 设备标识序列
        const val HEADER_LANG = "lang"
        const val HEADER_BUILD_VERSION = "buildVersion"
        const val HEADER_OS = "os"
        const val HEADER_OS_VERSION = "osVersion"
        const val HEADER_CHANNEL = "channel"
        const val HEADER_DEVICE_NAME = "deviceName"
        const val HEADER_DEVICE_TYPE = "deviceType"
        const val HEADER_CLIENT_TYPE = "clientType"

        /**
         * 刷新 token
         */
        fun refreshToken(expired: String = LocalUserUtils.token.value) {
            // 如果是未登录的, 那么直接返回, 也不需要刷新token
            if (!LocalUserUtils.isLogin()) return

            // The login state and the token are checked again inside the lock, so threads that
            // waited while another refreshed the expired token or logged out do not repeat the work.
            synchronized(this) {
                // handleUnauthorized passes the token from the failed request's header, so this
                // check compares against the token the server rejected.
                if (!LocalUserUtils.isLogin() || LocalUserUtils.token.value != expired) return

                // 读取 refreshToken
                val refreshToken = MMKVHelper.getRefreshToken()

                // 如果 refreshToken 不存在，则退出登录
                if (refreshToken.isNotEmpty()) {
                    // The refresh call runs synchronously while the lock is held, so other threads
                    // needing a refresh wait for it. An IOException from execute propagates out of
                    // intercept when the expiry check made the call, but handleUnauthorized's
                    // catch absorbs it.
                    val httpResult = RetrofitFactory.getApiSSOService().refreshToken(refreshToken).execute()
                    val response = httpResult.body()
                    // A missing body or missing data, as on a non-2xx reply, leaves the session
                    // untouched.
                    val result = response?.data
                    result?.let {
                        // Status 0 stores the new access token, expiry and refresh token, 1 and
                        // any unlisted status log out, and 2 only raises the offline event.
                        when (it.status) {
                            // 保存新的 Token
                            0 -> {
                                LocalUserUtils.setToken(
                                    result.token.accessToken,
                                    result.token.accessTokenExpire,
                                    result.token.refreshToken
                                )
                            }
                            1 -> {
                                LocalUserUtils.loginOut()
                            }

                            // 触发下线事件
                            2 -> {
                                AuthManager.triggerEvent(AuthEvent.OffLine)
                            }

                            // 状态 3 不做处理
                            3 -> {

                            }

                            else -> {
                                LocalUserUtils.loginOut()
                            }
                        }
                    }
                } else {
                    // 没有 refreshToken，退出登录
                    LocalUserUtils.loginOut()
                }

            }
        }
    }

    /**
     * 不自动刷新 Token、不携带 authorization 请求头的接口路径
     */
    private val excludePaths = setOf(
        // 用户登录
        "/sso-server/api/v3/user/login",

        // 获取一次性 Key
        "/sso-server/api/v2/common/getOneTimeKey",

        // 发送设备注册验证码
        "/sso-server/api/v2/user/device/register/code/send",

        // 注册设备
        "/sso-server/api/v3/user/device/register",

        // 用户绑定设备并登录
        "/sso-server/api/v3/user/device/login",

        // 刷新 Token
        "/sso-server/api/v3/session/refresh/token",

        // 设备指纹配置接口
        "/sso-server/api/v2/common/fingerprint/config"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Matching is by prefix, so a path that starts with any listed entry counts as excluded.
        val isWhiteUrl = excludePaths.any { originalRequest.url.encodedPath.startsWith(it) }
        val accessTokenExpire = MMKVHelper.getAccessTokenExpire()

        // 如果不是不需要自动刷新token的接口
        if (!isWhiteUrl) {
            // 如果Token过期时间早于当前时间2分钟以上，尝试刷新
            if (accessTokenExpire <= System.currentTimeMillis() / 1000 - 120) {
                // Expiry is in seconds. With the clock at 10,000 s, an expiry of 9,880 triggers a
                // refresh and 9,881 does not, so a token stays in use for up to two minutes past
                // its expiry.
                refreshToken()
            }
        }

        val newRequestBuilder = originalRequest.newBuilder()
        // header() replaces any value of the same name already on the request instead of adding a
        // second one.
        addRequestHeaders(newRequestBuilder, isWhiteUrl)

        // 发送请求
        val response = chain.proceed(newRequestBuilder.build())

        // 处理响应（如 401）
        val handled = handleUnauthorized(response)
        // Only the -201/status 0 path with a network response returns a new request. Every other
        // path returns the same response, or one built from it that keeps the same request object,
        // so this check is false.
        if (handled.request !== response.request) {
            // Token 已刷新，使用新的 Token 重新发送请求
            response.close()
            // The retry bypasses handleUnauthorized, so a second 401 reaches the caller as is and
            // no further refresh is attempted.
            return chain.proceed(handled.request)
        }
        return handled
    }

    /**
     * 添加通用请求头
     */
    fun addRequestHeaders(builder: Request.Builder, isWhiteUrl: Boolean) {
        if (!isWhiteUrl) {
            // 添加 Token
            builder.header(HEADER_ACCESS_TOKEN, "Bearer ${LocalUserUtils.token.value}")
        }

        // 设备ID
        builder.header(HEADER_DEVICE_ID, getGlobalDeviceId())

        // 操作系统
        builder.header(HEADER_OS, DeviceUtils.getOsName())

        // 手机系统版本号
        builder.header(HEADER_OS_VERSION, DeviceUtils.getOsVersion())

        // 版本代码
        builder.header(HEADER_BUILD_VERSION, DeviceUtils.getAppVersion())

        // 国际化语言版本
        builder.header(HEADER_LANG, LocaleUtils.detectLocale().getLanguageCode())

        // 渠道
        builder.header(HEADER_CHANNEL, "demoapp_android")

        // 设备名称
        builder.header(HEADER_DEVICE_NAME, DeviceUtils.getDeviceName())

        // 设备型号
        builder.header(HEADER_DEVICE_TYPE, DeviceUtils.getDeviceModel())

        // 客户端类型
        builder.header(HEADER_CLIENT_TYPE, "APP")
    }

    /**
     * 处理 401 及未授权
     */
    fun handleUnauthorized(response: Response): Response {
        return try {
            if (response.code == 401) {
                // 获取响应内容
                val responseBody = response.peekBody(Long.MAX_VALUE).string()
                val errorJson = JSONObject(responseBody)
                // Absent fields default to 0, so a 401 without a code is returned unchanged. A
                // body that is not JSON throws and is caught below.
                val errorCode = errorJson.optInt("code", 0)
                val status = errorJson.optInt("status", 0)
                if (errorCode == -202) {
                    // 用户鉴权失败
                    AuthManager.triggerEvent(AuthEvent.Unauthorized)
                    // 返回 200 响应
                    response.newBuilder().code(200).build()
                } else if (errorCode == -201) {
                    // 判断 status 字段
                    if (status == 0) {  // status=0: 需要刷新token
                        // After the refresh, the response is relabelled as 200 with the updated
                        // request attached; intercept then sends that request again.
                        refreshToken(response.request.header(HEADER_ACCESS_TOKEN).orEmpty().removePrefix("Bearer "))  // 刷新token
                        // If another thread already refreshed, refreshToken returns early and this
                        // line picks up that thread's token.
                        val builder = response.request.newBuilder().header(HEADER_ACCESS_TOKEN, "Bearer ${LocalUserUtils.token.value}")
                        val newRequest = builder.build()
                        // Without a network response the original 401 is returned, and intercept
                        // does not resend.
                        if (response.networkResponse?.request != null) {
                            response.newBuilder().request(newRequest).code(200).build()
                        } else {
                            response
                        }
                    } else if (status == 1) {  // status=1: 触发下线事件
                        AuthManager.triggerEvent(AuthEvent.OffLine)
                        response
                    } else {
                        response
                    }
                } else {
                    response
                }
            } else {
                response
            }
        } catch (_: Throwable) {
            // 静默处理异常
            response
        }
    }
}

/*
 * Declares the Retrofit endpoints for the SSO server and a few related services: registration,
 * login and verification codes, sessions and tokens, passwords, devices, invitation codes, and
 * notification and time-range settings. Callers build each RequestBody themselves, including its
 * content type, and pass it in unchanged; the interface fixes only the HTTP method, path and query
 * parameters. Each suspend method returns the server's BaseData wrapper around a typed payload
 * once the call completes, and Retrofit throws instead of returning when the HTTP status is not
 * successful. refreshToken is the only method that returns a Call, so callers must execute or
 * enqueue it themselves rather than suspend on it.
 */
package com.app.net.api.sso.services

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import com.app.base.bean.BaseData
import com.app.base.bean.user.AppUserBean
import com.app.net.api.sso.response.ChangePwdResponse
import com.app.net.api.sso.response.CodeListResponse
import com.app.net.api.sso.response.DeviceListResponse
import com.app.net.api.sso.response.EmailConfigResponse
import com.app.net.api.sso.response.HistoryLoginResponse
import com.app.net.api.sso.response.InitPwdResponse
import com.app.net.api.sso.response.MsgConfigResponse
import com.app.net.api.sso.response.PermissionResponse
import com.app.net.api.sso.response.RegisterAccountResponse
import com.app.net.api.sso.response.SessionCheckResponse
import com.app.net.api.sso.response.TradeTimeResponse
import com.app.net.api.sso.response.UserFingerPrintResponse
import com.app.net.api.sso.response.UserGetPubKeyResponse
import com.app.net.api.sso.response.UserLoginResponse
import com.app.net.api.sso.response.UserRefreshTokenResponse
import com.app.net.api.sso.response.UserSendCodeResponse
import com.app.net.api.sso.response.UserVerifyResponse
import com.app.net.api.sso.response.VerifyCodeResponse

import okhttp3.RequestBody

import retrofit2.Call

interface ApiSSOService {

    /**
     * 发送注册验证码
     */
    @POST("/sso-server/api/v2/user/register/code/send")
    suspend fun sendRegisterCode(
        @Body body: RequestBody,
    ): BaseData<UserSendCodeResponse>

    /**
     * 注册账号
     */
    @POST("/sso-server/api/v2/user/register")
    suspend fun registerAccount(
        @Body body: RequestBody,
    ): BaseData<RegisterAccountResponse>

    /**
     * 用户登录 V3
     */
    @POST("/sso-server/api/v3/user/login")
    suspend fun login(@Body body: RequestBody): BaseData<UserLoginResponse>

    /**
     * 获取当前用户信息
     */
    @GET("/sso-server/api/v2/current/user")
    suspend fun getCurrentUser(): BaseData<AppUserBean>

    /**
     * 获取指纹配置
     */
    @GET("/sso-server/api/v2/common/fingerprint/config")
    suspend fun getFingerprintConfig(): BaseData<UserFingerPrintResponse>

    /**
     * 用户登录验证
     */
    @POST("/sso-server/api/v2/user/verify")
    suspend fun verifyUser(@Body body: RequestBody): BaseData<UserVerifyResponse>

    /**
     * 发送登录验证码
     */
    @POST("/sso-server/api/v2/user/login/code/send")
    suspend fun sendLoginCode(@Body body: RequestBody): BaseData<UserSendCodeResponse>

    /**
     * 切换账户确认
     */
    @POST("/sso-server/api/v2/user/account/switch")
    suspend fun switchAccount(@Body body: RequestBody): BaseData<Boolean>

    /**
     * 获取登录历史
     */
    @POST("/sso-server/api/v2/user/login/history")
    suspend fun getLoginHistory(
        @Body body: RequestBody,
    ): BaseData<HistoryLoginResponse>

    /**
     * 获取提升权限
     */
    @POST("/sso-server/api/v2/session/permission/promote")
    suspend fun promotePermission(): BaseData<Boolean>

    /**
     * 一次性秘钥
     */
    @POST("/sso-server/api/v2/common/getOneTimeKey")
    suspend fun getOneTimeKey(): BaseData<UserGetPubKeyResponse>

    /**
     * 获取极验AppId
     */
    @GET("/chief-common-support/geetest/v2/getVerifyCodeTypeGeetestAppId")
    suspend fun getGeetestAppId(): BaseData<String>

    /**
     * 解绑设备
     */
    @POST("/sso-server/api/v2/device/remove")
    suspend fun removeDevice(@Body body: RequestBody): BaseData<Boolean>

    /**
     * Returns VerifyCodeResponse, the same type as choosePasswordAccount and verifyPasswordCode,
     * so its result is read through the same msg, status, sessionKey and clientCodes fields. A
     * field the server leaves out comes back as an empty string or an empty list, never null.
     */
    @POST("/sso-server/api/v2/user/password/reset")
    suspend fun resetPassword(@Body body: RequestBody): BaseData<VerifyCodeResponse>

    /**
     * 退出登录
     */
    @POST("/sso-server/api/v2/user/logout")
    suspend fun logout(@Body body: RequestBody): BaseData<Any?>

    /**
     * 初始化密码
     */
    @POST("/sso-server/api/v2/user/initialize/password")
    suspend fun initPassword(@Body body: RequestBody): BaseData<InitPwdResponse>

    /**
     * 获取邀请码列表
     */
    @GET("/sso-server/api/v2/invitation/specific/code/list")
    suspend fun getInvitationCodeList(): BaseData<CodeListResponse>

    /**
     * 绑定engagelab
     */
    @POST("chief-message-server/engagelab/bind")
    suspend fun bindEngagelab(@Body body: RequestBody): BaseData<Any?>

    /**
     * 消息通知列表
     */
    @GET("/sso-server/api/v2/user/param/message/notify/list")
    suspend fun getMessageNotifyList(): BaseData<List<MsgConfigResponse>>

    /**
     * 更新消息通知
     */
    @POST("/sso-server/api/v2/user/param/message/notify/update")
    suspend fun updateMessageNotify(@Body body: RequestBody): BaseData<Boolean>

    /**
     * 邮箱通知列表
     */
    @GET("/sso-server/api/v2/user/param/email/notify/list")
    suspend fun getEmailNotifyList(): BaseData<List<EmailConfigResponse>>

    /**
     * 更新邮箱通知
     */
    @POST("/sso-server/api/v2/user/param/email/notify/update")
    suspend fun updateEmailNotify(@Body body: RequestBody): BaseData<Any?>

    /**
     * 修改密码
     */
    @POST("/sso-server/api/v2/user/password/change")
    suspend fun changePassword(@Body body: RequestBody): BaseData<ChangePwdResponse>

    /**
     * 交易时间
     */
    @GET("/sso-server/api/v2/user/param/time/range/config")
    suspend fun getTimeRangeConfig(): BaseData<List<TradeTimeResponse>>

    /**
     * 更新交易时间
     */
    @POST("/sso-server/api/v2/user/param/time/range/config/update")
    suspend fun updateTimeRangeConfig(@Query("timeRange") timeRange: String): BaseData<Boolean>

    /**
     * 校验登录session
     */
    @GET("/sso-server/api/v2/session/check")
    suspend fun checkSession(): BaseData<SessionCheckResponse>

    /**
     * 刷新token
     */
    @GET("/sso-server/api/v3/session/refresh/token")
    fun refreshToken(@Query("token") token: String): Call<BaseData<UserRefreshTokenResponse>>

    /**
     * A GET with no parameters that returns the current PermissionResponse. It is separate from
     * promotePermission, which is a bodyless POST that returns only a Boolean, so a caller that
     * needs the permission details after promoting must make this call as well.
     */
    @GET("/sso-server/api/v2/current/permission")
    suspend fun getCurrentPermission(): BaseData<PermissionResponse>


    /**
     * 登录忘记密码，账号选择
     */
    @POST("/sso-server/api/v2/user/password/account/choice")
    suspend fun choosePasswordAccount(@Body body: RequestBody): BaseData<VerifyCodeResponse>

    /**
     * 登录忘记密码验证码发送
     */
    @POST("/sso-server/api/v2/user/password/code/send")
    suspend fun sendPasswordCode(@Body body: RequestBody): BaseData<UserSendCodeResponse>

    /**
     * 登录忘记密码验证码校验
     */
    @POST("/sso-server/api/v2/user/password/code/verify")
    suspend fun verifyPasswordCode(@Body body: RequestBody): BaseData<VerifyCodeResponse>

    /**
     * Shares UserSendCodeResponse with sendRegisterCode, sendLoginCode and sendPasswordCode, so
     * all four code-sending calls are parsed the same way. This one sits under the v2 path while
     * its matching registerDevice uses v3.
     */
    @POST("/sso-server/api/v2/user/device/register/code/send")
    suspend fun sendDeviceRegisterCode(@Body body: RequestBody): BaseData<UserSendCodeResponse>

    /**
     * Sits under the v3 path and returns UserVerifyResponse, the same payload type as verifyUser.
     * Its result is therefore handled like the result of a login verification.
     */
    @POST("/sso-server/api/v3/user/device/register")
    suspend fun registerDevice(@Body body: RequestBody): BaseData<UserVerifyResponse>

    /**
     * A POST with a request body even though it only lists devices, so it cannot be issued as a
     * plain GET. Its counterpart removeDevice also takes a body and returns only a Boolean.
     */
    @POST("/sso-server/api/v2/device/list")
    suspend fun getDeviceList(@Body body: RequestBody): BaseData<DeviceListResponse>

}

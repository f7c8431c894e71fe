/*
 * Wraps the single sign-on account endpoints as suspend functions that return Result values from
 * executeApi: login, registration, password setup and reset, device binding, captcha, and
 * notification and trade-time settings. Where a password is encrypted, the function first fetches
 * a public key, runs the key through decodeBase64, formatPemToPubKey and encryptByPublicKey, and
 * sends the matching oneTimeKeyId beside the password. Where a fingerRequestId is sent, it is read
 * from MMKVHelper.fingerInfo2 while that value is still fresh; otherwise it is requested from the
 * SDK with a five-second timeout. When either step fails, the function returns a failed Result and
 * sends no request.
 */
package com.app.net.repository

import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.DeviceUtils
import com.app.base.utils.GeeUtils
import com.app.base.utils.algorithm.decodeBase64
import com.app.base.utils.algorithm.encryptByPublicKey
import com.app.base.utils.algorithm.formatPemToPubKey
import com.app.base.utils.algorithm.getPublicKeyText
import com.app.base.utils.kt.isOlderThanTwentyFiveDays
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.RetrofitFactory
import com.app.base.bean.user.AppUserBean
import com.app.net.api.sso.response.ChangePwdResponse
import com.app.net.api.sso.response.CodeListResponse
import com.app.net.api.sso.response.DeviceListResponse
import com.app.net.api.sso.response.EmailConfigResponse
import com.app.net.api.sso.response.HistoryLoginResponse
import com.app.net.api.sso.response.InitPwdResponse
import com.app.net.api.sso.response.MsgConfigResponse
import com.app.net.api.sso.response.RegisterAccountResponse
import com.app.net.api.sso.response.TradeTimeResponse
import com.app.net.api.sso.response.UserLoginResponse
import com.app.net.api.sso.response.UserSendCodeResponse
import com.app.net.api.sso.response.VerifyCodeResponse
import com.app.net.api.sso.response.UserGetPubKeyResponse
import com.app.net.api.sso.response.UserVerifyResponse
import com.app.net.executeApi
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.RequestBody

/**
 * A Kotlin object, so there is one shared instance; it declares no fields itself, and the only
 * state its calls read is held by MMKVHelper, LocalUserUtils and DeviceUtils.
 */
object SSORepository : BaseRepository() {

    /**
     * The key fetch and the fingerprint lookup run at the same time under coroutineScope, so their
     * waits overlap; coroutineScope returns only after both children finish, so an early failure
     * return still waits for the other lookup.
     */
    suspend fun verifyPassword(pwd: String, registerKey: String): Result<UserVerifyResponse> =
        coroutineScope {
            val pubKeyResult =
                async { getPubKey() }
            val fingerResult = async { getFingerRequestId() }
            // A key failure is returned as it is, without checking the fingerprint result, because
            // the password cannot be encrypted without a key.
            val response = pubKeyResult.await().getOrElse {
                return@coroutineScope Result.failure(it)
            }
            // A null fingerprint id becomes a failed Result with the message "error fingerId", the
            // same message used by the other fingerprint-guarded calls below.
            val fingerId = fingerResult.await()
                ?: return@coroutineScope Result.failure(Exception("error fingerId"))
            // The password is encrypted with the key from this response and sent with the same
            // response's oneTimeKeyId, so both must come from one getPubKey call; the "publicKey"
            // field carries getPublicKeyText(), not the fetched key.
            val map = hashMapOf(
                "oneTimeKeyId" to response.oneTimeKeyId,
                "password" to encryptByPublicKey(
                    data = pwd,
                    publicKey = formatPemToPubKey(publicKeyPem = decodeBase64(response.publicKey))
                ),
                "publicKey" to getPublicKeyText(),
                "fingerRequestId" to fingerId,
                "registerKey" to registerKey,
            )
            // The map is posted as JSON to registerDevice, and the Result of that call becomes the
            // function's result.
            executeApi { RetrofitFactory.apiSSOService.registerDevice(map.toJsonRequestBody()) }
        }

    /**
     * Each map-based function in this block posts the caller's map unchanged as a JSON body and
     * adds no fields, so the caller must supply everything the endpoint needs.
     */
    suspend fun sendStepSendCode(param: HashMap<String, Any>) =
        executeApi { RetrofitFactory.apiSSOService.sendPasswordCode(param.toJsonRequestBody()) }

    /**
     * Both this overload and the typed resetPasswordStep4 below reach apiSSOService.resetPassword;
     * this one adds no encryption and no oneTimeKeyId.
     */
    suspend fun resetPasswordStep4(param: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.resetPassword(param.toJsonRequestBody()) }

    /**
     * Uses the same endpoint, sendDeviceRegisterCode, as the typed sendCode below, which builds
     * its map itself.
     */
    suspend fun sendCode(map: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.sendDeviceRegisterCode(map.toJsonRequestBody()) }

    suspend fun sendRegisterCode(map: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.sendRegisterCode(map.toJsonRequestBody()) }

    /**
     * An overload of the typed registerAccount below; unlike that one, it does not add a
     * fingerprint id.
     */
    suspend fun registerAccount(map: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.registerAccount(map.toJsonRequestBody()) }

    suspend fun promoteAccount() = executeApi { RetrofitFactory.apiSSOService.promotePermission() }

    /**
     * 查询当前登录的权限信息
     */
    suspend fun queryPermission() = executeApi { RetrofitFactory.apiSSOService.getCurrentPermission() }


    /**
     * 校验是否登录
     */
    suspend fun checkSession() = executeApi { RetrofitFactory.apiSSOService.checkSession() }

    // 获取指纹请求id（先判断本地有效，无效时向SDK请求）
    suspend fun getFingerRequestId(): String? {
        // The order of preference is a cached id that has not expired, then a fresh SDK id; an
        // empty cached value skips parsing entirely.
        return try {
            val local = MMKVHelper.fingerInfo2
            if (local.isEmpty()) {
                getFingerRequestIdFromSDK()
            } else {
                // The cached value has the form "id/stamp". For "r1/123", parts[0] is "r1" and
                // parts[1] parses to 123, and isOlderThanTwentyFiveDays tests that number.
                val parts = local.split("/")
                if (!parts[1].toLong().isOlderThanTwentyFiveDays()) {
                    parts[0]
                } else {
                    getFingerRequestIdFromSDK()
                }
            }
        } catch (e: Exception) {
            // A value with no slash, which leaves parts[1] out of range, or a stamp that is not a
            // number ends up here and falls back to the SDK instead of failing.
            e.printStackTrace()
            getFingerRequestIdFromSDK()
        }
    }

    // 通过SDK异步获取指纹requestId，设置5s超时
    suspend fun getFingerRequestIdFromSDK(): String? {
        // If the config request fails or gives null, the function returns null and never reaches
        // the timeout step.
        val sdkId = executeApi { getFingerConfigRequest() }.getOrNull() ?: return null
        return try {
            // The 5000 ms limit bounds the wait for the request id; withTimeout throws
            // TimeoutCancellationException, which is an Exception, so the catch below turns a
            // timeout into null.
            withTimeout(5000L) {
                getFingerRequestIdFromConfig(sdkId)
            }
        } catch (e: Exception) {
            // Any exception, a timeout included, yields null, and the callers above turn null into
            // a failed Result.
            null
        }
    }

    // 初始化极验验证（失败时回调 onFail）
    suspend fun initGee(onFail: () -> Unit = {}) {
        // The first lambda is given to GeeUtils.initCaptcha, and the second passes any failure on
        // to onFail; the default onFail does nothing.
        GeeUtils.initCaptcha({ geeInitResult() }) { onFail() }
    }

    /**
     * Both this function and prefetchConfig call initGee with the default no-op onFail, so their
     * callers never hear about captcha init failures.
     */
    suspend fun loadInitialData() = initGee()

    suspend fun prefetchConfig() = initGee()

    // 执行极验验证
    suspend fun verifyGee() = suspendCancellableCoroutine {
        // The continuation is wrapped in GeeVerifyCallback, and the coroutine stays suspended
        // until that callback resumes it; cancelling the caller cancels the wait.
        GeeUtils.verifyCaptcha(GeeVerifyCallback(it))
    }

    // 获取用户公钥（用于密码加密）
    suspend fun getPubKey(): Result<UserGetPubKeyResponse> {
        // Each encrypting function here calls this once per request, so every request uses its own
        // key and oneTimeKeyId.
        return executeApi { getPubKeyRequest() }
    }

    // 用户注册账号，自动拼接指纹ID
    suspend fun registerAccount(param: RegisterData): Result<RegisterAccountResponse> {
        // The fingerprint id is fetched before the body is built; if it is null, the registration
        // request is never sent.
        val requestId = getFingerRequestId() ?: return Result.failure(Exception("指纹requestId  fingerprint sdk获取失败"))
        // channelType 0 means phone and any other value means email. For example, 0 with
        // countryCode "86" and number "5550100" gives phone = {countryCode: "86", number:
        // "5550100"}, while 1 gives email = param.email.
        val params = if (param.channelType == 0) {
            hashMapOf<String, Any?>("phone" to mapOf("countryCode" to param.countryCode, "number" to param.number))
        } else {
            hashMapOf<String, Any?>("email" to param.email)
        }.apply {
            put("channelType", param.channelType)
            put("sourceType", "AOS")
            put("invitationCode", param.inviteCode)
            put("bizId", param.bizId)
            // The code field follows the same switch: phoneCode for channelType 0 and emailCode
            // otherwise.
            put("code", if (param.channelType == 0) param.phoneCode else param.emailCode)
            put("fingerRequestId", requestId)
        }
        return executeApi { registerAccountRequest(params) }
    }

    // 校验验证码，进入下一步
    suspend fun verifyCodeStep2(param: HashMap<String, Any>): Result<VerifyCodeResponse> {
        // The caller's map is posted unchanged through verifyCodeStep2Request, which targets
        // verifyPasswordCode.
        return executeApi { verifyCodeStep2Request(param) }
    }

    // 重置密码第四步，使用公钥加密新密码
    suspend fun resetPasswordStep4(sessionKey: String, password: String): Result<VerifyCodeResponse> {
        // A key failure stops the function before any encryption, and that failure is returned.
        val pubKey = getPubKey().getOrElse { return Result.failure(it) }
        // clientType is the string "0", so every value in the map is a String, which matches the
        // HashMap<String, String> parameter of resetPasswordStep4Request.
        val params = hashMapOf(
            "clientType" to "0",
            "sessionKey" to sessionKey,
            "password" to password.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey))),
            "oneTimeKeyId" to pubKey.oneTimeKeyId
        )
        return executeApi { resetPasswordStep4Request(params) }
    }

    // 密码登录，可携带极验数据，countryCode 可为空
    suspend fun loginWithPassword(account: String, pwd: String, geeData: Map<String, String>, clientCode: String = "") =
        coroutineScope { loginWithPasswordRequest(account, pwd, geeData, clientCode) }

    // 退出登录，携带当前用户ID
    suspend fun logout(): Result<Any?> {
        // With no current user, userId is sent as an empty string rather than left out;
        // isUnbindDevice is always sent as false.
        val params = hashMapOf<String, Any>("isUnbindDevice" to false, "clientType" to "APP", "userId" to LocalUserUtils.appUser.value?.userId.orEmpty())
        return executeApi { loginOutRequest(params) }
    }

    // 获取用户历史登录记录，分页查询
    suspend fun getHistoryLogin(page: Int, size: Int): Result<HistoryLoginResponse> {
        // Page and size are passed through without checks; this body is built with the function
        // form of toJsonRequestBody, not the map extension.
        val params = toJsonRequestBody(mapOf("currentPage" to page, "pageSize" to size))
        return executeApi { historyLoginRequest(params) }
    }

    // 短信验证码登录，携带国家码、手机号、极验数据
    suspend fun smsCodeLogin(countryCode: String, phone: String, geeMap: Map<String, Any>): Result<UserSendCodeResponse> {
        // The captcha data is nested under geeValidateRequest rather than spread across the top
        // level.
        val params = mapOf("countryCode" to countryCode, "phone" to phone, "geeValidateRequest" to geeMap)
        return executeApi { smsCodeWithLogin(params) }
    }

    // 获取用户信息
    suspend fun getUserInfo(): Result<AppUserBean> {
        return executeApi { getUserInfoRequest() }
    }

    // 切换账号，传入切换令牌
    suspend fun switchAccount(switchToken: String): Result<Boolean> {
        val params = toJsonRequestBody(mapOf("switchToken" to switchToken))
        return executeApi { switchAccountRequest(params) }
    }

    // 选择账号后进入第三步验证
    suspend fun chooseAccountStep3(map: HashMap<String, Any>): Result<VerifyCodeResponse> {
        return executeApi { choiceAccountStep3Request(map) }
    }

    // 初始化用户密码，使用公钥加密
    suspend fun initUserPassword(password: String): Result<InitPwdResponse> {
        // This follows the same key-then-encrypt steps as resetPasswordStep4, but it builds a JSON
        // body before the call and sends no clientType.
        val pubKey = getPubKey().getOrElse { return Result.failure(it) }
        val params = toJsonRequestBody(
            mapOf(
                "oneTimeKeyId" to pubKey.oneTimeKeyId,
                "password" to password.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey)))
            )
        )
        return executeApi { userInitPwd(params) }
    }

    // 校验用户密码，使用公钥加密
    suspend fun verifyUser(password: String): Result<UserVerifyResponse> {
        val pubKey = getPubKey().getOrElse { return Result.failure(it) }
        val params = hashMapOf(
            "oneTimeKeyId" to pubKey.oneTimeKeyId,
            "password" to password.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey)))
        )
        return executeApi { userVerify(params) }
    }

    // 短信验证码登录验证，验证手机号
    suspend fun loginWithSmsCode(clientCode: String, account: String, verCode: String, bizId: String): Result<UserLoginResponse> {
        // The fingerprint id is required; loginType is fixed to "PHONE", and the clientCode
        // argument is sent under countryCode.
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        val map = mapOf(
            "loginType" to "PHONE", "countryCode" to clientCode, "account" to account,
            "fingerRequestId" to fingerId, "code" to verCode, "bizId" to bizId
        )
        return executeApi { loginWithSmsCodeRequest(map) }
    }

    // 携带指纹ID校验用户
    suspend fun verifyUserByFingerprint(): Result<UserVerifyResponse> {
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        // The fingerprint id is the only field, and the map is handed to userVerifyWithBa as it
        // is.
        val params = hashMapOf("fingerRequestId" to fingerId)
        return executeApi { userVerifyWithBa(params) }
    }

    // 发送注册验证码（手机或邮箱）
    suspend fun sendRegisterCode(param: RegisterData, geeMap: Map<String, Any>): Result<UserSendCodeResponse> {
        // This uses the same phone-or-email switch as registerAccount(RegisterData), but puts the
        // captcha map under geeValidateRequest instead of a code and sends no fingerprint id.
        val params = if (param.channelType == 0) {
            hashMapOf<String, Any?>("phone" to mapOf("countryCode" to param.countryCode, "number" to param.number))
        } else {
            hashMapOf<String, Any?>("email" to param.email)
        }.apply {
            put("channelType", param.channelType)
            put("geeValidateRequest", geeMap)
        }
        return executeApi { sendRegisterCodeRequest(params) }
    }

    // 发送验证码，携带 registerKey、手机号、国家码和极验数据
    suspend fun sendCode(registerKey: String, phone: String, countryCode: String, gee: Map<String, Any>): Result<UserSendCodeResponse> {
        val params = hashMapOf(
            "registerKey" to registerKey, "phone" to phone,
            "countryCode" to countryCode, "geeValidateRequest" to gee
        )
        return executeApi { sendCodeRequest(params) }
    }

    // 验证手机
    suspend fun verifyPhone(bizId: String, code: String, registerKey: String): Result<UserVerifyResponse> {
        // This fetches no server key and encrypts nothing; it sends getPublicKeyText() along with
        // the code and the fingerprint id.
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        val params = hashMapOf(
            "bizId" to bizId, "code" to code, "publicKey" to getPublicKeyText(),
            "fingerRequestId" to fingerId, "registerKey" to registerKey
        )
        return executeApi { phoneVerifyRequest(params) }
    }

    // 获取绑定设备列表，分页查询
    suspend fun getDeviceList(currentPage: Int, pageSize: Int): Result<DeviceListResponse> {
        val params = toJsonRequestBody(mapOf("currentPage" to currentPage, "pageSize" to pageSize))
        return executeApi { deviceListRequest(params) }
    }

    // 解绑设备，传入设备ID
    suspend fun unbindDevice(id: Int): Result<Boolean> {
        // This unbinds a single device by its id and needs no fingerprint, unlike
        // unbindDeviceWithOther.
        val params = toJsonRequestBody(mapOf("id" to id))
        return executeApi { deviceUnbindRequest(params) }
    }

    // 解绑其他设备，传入用户ID，附带指纹ID
    suspend fun unbindDeviceWithOther(userId: Int): Result<Boolean> {
        // A missing fingerprint id returns a failure before any body is built.
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        val params = toJsonRequestBody(mapOf("userId" to userId, "fingerRequestId" to fingerId))
        return executeApi { deviceUnbindWithOtherRequest(params) }
    }

    // 获取邮箱配置
    suspend fun getEmailConfig(): Result<List<EmailConfigResponse>> {
        return executeApi { getEmailConfigRequest() }
    }

    // 更新邮箱配置，type 为配置类型，configValue 为配置值
    suspend fun updateEmailConfig(type: String, configValue: String): Result<Any?> {
        // Email and message settings use the same body shape, a type plus configValue, but go to
        // different endpoints: updateEmailNotify and updateMessageNotify.
        val params = toJsonRequestBody(mapOf("type" to type, "configValue" to configValue))
        return executeApi { updateEmailConfigRequest(params) }
    }

    // 获取消息配置
    suspend fun getMsgConfig(): Result<List<MsgConfigResponse>> {
        return executeApi { getMsgConfigRequest() }
    }

    // 更新消息配置
    suspend fun updateMsgConfig(type: String, value: String): Result<Boolean> {
        val params = toJsonRequestBody(mapOf("type" to type, "configValue" to value))
        return executeApi { updateMsgConfigRequest(params) }
    }

    // 更新交易时间配置
    suspend fun updateTradeTime(selectTime: String): Result<Boolean> {
        // selectTime is sent as a plain String argument, not as a JSON body.
        return executeApi { updateTradeTimeRequest(selectTime) }
    }

    // 获取交易时间配置
    suspend fun getTradeTime(): Result<List<TradeTimeResponse>> {
        return executeApi { getTradeTimeRequest() }
    }

    // 修改用户密码，使用公钥加密
    suspend fun changePassword(oldPassword: String, newPassword: String): Result<ChangePwdResponse> {
        // One key and one oneTimeKeyId serve both passwords, and each password is encrypted
        // separately with that key.
        val pubKey = getPubKey().getOrElse { return Result.failure(it) }
        val params = toJsonRequestBody(
            mapOf(
                "oneTimeKeyId" to pubKey.oneTimeKeyId,
                "oldPassword" to oldPassword.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey))),
                "newPassword" to newPassword.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey)))
            )
        )
        return executeApi { changePwdRequest(params) }
    }

    // 获取代码列表
    suspend fun getFetchCodeList(): Result<CodeListResponse> {
        return executeApi { codeListRequest() }
    }

    // 绑定推送 registrationId
    suspend fun bindRegisterId(): Result<Any?> {
        // registrationId is read from DeviceUtils when the call is made, and the map is passed to
        // bindRegisterIdRequest without conversion.
        val params = hashMapOf("registrationId" to DeviceUtils.registrationId)
        return executeApi { bindRegisterIdRequest(params) }
    }

    /**
     * The private helpers below are the calls that the typed public functions pass to executeApi;
     * each one converts its map to JSON and calls one apiSSOService method.
     */
    private suspend fun registerAccountRequest(map: HashMap<String, Any?>) =
        RetrofitFactory.apiSSOService.registerAccount(map.toJsonRequestBody())

    private suspend fun verifyCodeStep2Request(map: HashMap<String, Any>) =
        RetrofitFactory.apiSSOService.verifyPasswordCode(map.toJsonRequestBody())

    private suspend fun resetPasswordStep4Request(map: HashMap<String, String>) =
        RetrofitFactory.apiSSOService.resetPassword(map.toJsonRequestBody())

    private suspend fun switchAccountRequest(body: RequestBody) = RetrofitFactory.apiSSOService.switchAccount(body)

    private suspend fun sendRegisterCodeRequest(map: HashMap<String, Any?>) =
        RetrofitFactory.apiSSOService.sendRegisterCode(map.toJsonRequestBody())

    /**
     * This targets sendDeviceRegisterCode, the same endpoint as the map-based sendCode above.
     */
    private suspend fun sendCodeRequest(map: HashMap<String, Any>) =
        RetrofitFactory.apiSSOService.sendDeviceRegisterCode(map.toJsonRequestBody())

    private suspend fun updateEmailConfigRequest(body: RequestBody) = RetrofitFactory.apiSSOService.updateEmailNotify(body)

    private suspend fun updateMsgConfigRequest(body: RequestBody) = RetrofitFactory.apiSSOService.updateMessageNotify(body)

    private suspend fun updateTradeTimeRequest(selectTime: String) = RetrofitFactory.apiSSOService.updateTimeRangeConfig(selectTime)
}

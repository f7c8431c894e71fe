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
import com.app.net.executeApi
import com.app.net.api.sso.response.UserGetPubKeyResponse
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Each call builds its request inside executeApi and returns a Result, so failures reach the
 * caller as values. Only getFingerRequestId catches exceptions itself.
 */
object SSORepository : BaseRepository() {

    // 获取指纹请求id（先判断本地有效，无效时向SDK请求）
    suspend fun getFingerRequestId(): String? {
        return try {
            val local = MMKVHelper.fingerInfo2
            if (local.isEmpty()) {
                getFingerRequestIdFromSDK()
            } else {
                // The cached value is stored as "<requestId>/<timestamp>". parts[0] is the id and
                // parts[1] is the timestamp parsed as a Long.
                val parts = local.split("/")
                // A cached id is reused only while isOlderThanTwentyFiveDays is false. An expired
                // id is fetched again from the SDK.
                if (!isOlderThanTwentyFiveDays(parts[1].toLong())) {
                    parts[0]
                } else {
                    getFingerRequestIdFromSDK()
                }
            }
        } catch (e: Exception) {
            // A value with no "/" makes parts[1] throw, and a non-numeric timestamp makes toLong
            // throw. Both land here and fall back to the SDK, so a corrupt cache never fails the
            // caller.
            e.printStackTrace()
            getFingerRequestIdFromSDK()
        }
    }

    // 通过SDK异步获取指纹requestId，设置5s超时
    suspend fun getFingerRequestIdFromSDK(): String? {
        // The SDK id comes from a first request. If that request fails, the result is null and the
        // second, timed step is skipped.
        val sdkId = executeApi { sdkFingerRequestIdRequest() }.getOrNull() ?: return null
        return try {
            // The second step is bounded to 5000 ms. The timeout exception is caught below and
            // becomes null, the same as any other failure.
            withTimeout(5000L) {
                sdkFingerRequestIdTimeoutRequest(sdkId)
            }
        } catch (e: Exception) {
            null
        }
    }

    // 初始化极验验证（失败时回调 onFail）
    suspend fun geeInit(onFail: () -> Unit = {}) {
        // onFail runs only through the failure callback of GeeUtils.initCaptcha.
        GeeUtils.initCaptcha({ geeInitResult() }) { onFail() }
    }

    // 执行极验验证
    suspend fun geeVerify() = suspendCancellableCoroutine {
        GeeUtils.verifyCaptcha(GeeVerifyCallback(it))
    }

    // 获取用户公钥（用于密码加密）
    suspend fun getPubKey(): Result<UserGetPubKeyResponse> {
        return executeApi { getPubKeyRequest() }
    }

    // 用户注册账号，自动拼接指纹ID
    suspend fun registerAccount(param: RegisterData): Result<Any> {
        // Registration is not attempted without a finger request id. The failure message is
        // returned in a Result instead of being thrown.
        val requestId = getFingerRequestId() ?: return Result.failure(Exception("指纹requestId  fingerprint sdk获取失败"))
        // channelType 0 sends a nested phone object with countryCode and number. Any other value
        // sends the email. The same rule chooses phoneCode or emailCode below.
        val params = if (param.channelType == 0) {
            hashMapOf<String, Any?>("phone" to mapOf("countryCode" to param.countryCode, "number" to param.number))
        } else {
            hashMapOf<String, Any?>("email" to param.email)
        }.apply {
            put("channelType", param.channelType)
            put("sourceType", "AOS")
            put("invitationCode", param.inviteCode)
            put("bizId", param.bizId)
            put("code", if (param.channelType == 0) param.phoneCode else param.emailCode)
            put("fingerRequestId", requestId)
        }
        return executeApi { registerAccountRequest(params) }
    }

    // 校验验证码，进入下一步
    suspend fun verifyCodeStep2(param: HashMap<String, Any>): Result<Any> {
        return executeApi { verifyCodeStep2Request(param) }
    }

    // 重置密码第四步，使用公钥加密新密码
    suspend fun resetPasswordStep4(sessionKey: String, password: String): Result<Any> {
        // A failed key fetch is passed through as the result of this call, and no reset request is
        // sent.
        val pubKey = getPubKey().getOrElse { return Result.failure(it) }
        val params = hashMapOf(
            "clientType" to "0",
            "sessionKey" to sessionKey,
            "password" to password.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey))),
            "oneTimeKeyId" to pubKey.oneTimeKeyId
        )
        return executeApi { resetPasswordStep4Request(params) }
    }

    // 密码登录，可携带极验数据，countryCode 可为空
    suspend fun loginWithPassword(account: String, password: String, gee: Map<String, Any>, countryCode: String = ""): Result<Any> =
        coroutineScope { loginWithPasswordRequest(account, password, gee, countryCode) }

    // 退出登录，携带当前用户ID
    suspend fun loginOut(): Result<Any> {
        // A missing current user sends an empty userId instead of null. isUnbindDevice is always
        // false here.
        val params = hashMapOf("isUnbindDevice" to false, "clientType" to "APP", "userId" to LocalUserUtils.appUser.value?.userId.orEmpty())
        return executeApi { loginOutRequest(params) }
    }

    // 获取用户历史登录记录，分页查询
    suspend fun historyLogin(currentPage: Int, pageSize: Int): Result<Any> {
        // Paged calls send a JSON body made from the map, not the map itself.
        val params = toJsonRequestBody(mapOf("currentPage" to currentPage, "pageSize" to pageSize))
        return executeApi { historyLoginRequest(params) }
    }

    // 短信验证码登录，携带国家码、手机号、极验数据
    suspend fun smsCodeWithLogin(countryCode: String, phone: String, geeMap: Map<String, Any>): Result<Any> {
        val params = mapOf("countryCode" to countryCode, "phone" to phone, "geeValidateRequest" to geeMap)
        return executeApi { smsCodeWithLoginRequest(params) }
    }

    // 获取用户信息
    suspend fun getUserInfo(): Result<Any> {
        return executeApi { getUserInfoRequest() }
    }

    // 切换账号，传入切换令牌
    suspend fun switchAccount(switchToken: String): Result<Any> {
        val params = toJsonRequestBody(mapOf("switchToken" to switchToken))
        return executeApi { switchAccountRequest(params) }
    }

    // 选择账号后进入第三步验证
    suspend fun choiceAccountStep3(map: HashMap<String, Any>): Result<Any> {
        return executeApi { chooseAccountStep3Request(map) }
    }

    // 校验当前会话是否有效
    suspend fun sessionCheck(): Result<Any> {
        return executeApi { sessionCheckRequest() }
    }

    // 初始化用户密码，使用公钥加密
    suspend fun userInitPwd(password: String): Result<Any> {
        // The same one-time key flow as the password reset: fetch the key, encrypt, and send its
        // oneTimeKeyId.
        val pubKey = getPubKey().getOrElse { return Result.failure(it) }
        val params = toJsonRequestBody(
            mapOf(
                "oneTimeKeyId" to pubKey.oneTimeKeyId,
                "password" to password.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey)))
            )
        )
        return executeApi { userInitPwdRequest(params) }
    }

    // 校验用户密码，使用公钥加密
    suspend fun userVerify(password: String): Result<Any> {
        val pubKey = getPubKey().getOrElse { return Result.failure(it) }
        val params = hashMapOf(
            "oneTimeKeyId" to pubKey.oneTimeKeyId,
            "password" to password.encryptByPublicKey(formatPemToPubKey(decodeBase64(pubKey.publicKey)))
        )
        return executeApi { verifyUserRequest(params) }
    }

    // 短信验证码登录验证，验证手机号
    suspend fun loginWithSmsCode(countryCode: String, phone: String, code: String, bizId: String): Result<Any> {
        // SMS login, user verification, phone verification and unbinding other devices all need a
        // finger request id. Each one fails early with "error fingerId" when none can be obtained.
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        val map = mapOf(
            "loginType" to "PHONE", "countryCode" to countryCode, "account" to phone,
            "fingerRequestId" to fingerId, "code" to code, "bizId" to bizId
        )
        return executeApi { loginWithSmsCodeRequest(map) }
    }

    // 携带指纹ID校验用户
    suspend fun userVerifyWithBa(): Result<Any> {
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        val params = hashMapOf("fingerRequestId" to fingerId)
        return executeApi { verifyUserWithBaRequest(params) }
    }

    // 发送注册验证码（手机或邮箱）
    suspend fun sendRegisterCode(param: RegisterData, geeMap: Map<String, Any>): Result<Any> {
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
    suspend fun sendCode(registerKey: String, phone: String, countryCode: String, gee: Map<String, Any>): Result<Any> {
        val params = hashMapOf(
            "registerKey" to registerKey, "phone" to phone,
            "countryCode" to countryCode, "geeValidateRequest" to gee
        )
        return executeApi { sendCodeRequest(params) }
    }

    // 发送分步流程的验证码
    suspend fun sendStepSendCode(param: HashMap<String, Any>): Result<Any> {
        return executeApi { sendStepSendCodeRequest(param) }
    }

    // 验证手机
    suspend fun phoneVerify(bizId: String, code: String, registerKey: String): Result<Any> {
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        val params = hashMapOf(
            "bizId" to bizId, "code" to code, "publicKey" to getPublicKeyText(),
            "fingerRequestId" to fingerId, "registerKey" to registerKey
        )
        return executeApi { verifyPhoneRequest(params) }
    }

    // 获取绑定设备列表，分页查询
    suspend fun deviceList(currentPage: Int, pageSize: Int): Result<Any> {
        val params = toJsonRequestBody(mapOf("currentPage" to currentPage, "pageSize" to pageSize))
        return executeApi { deviceListRequest(params) }
    }

    // 解绑设备，传入设备ID
    suspend fun deviceUnbind(id: Int): Result<Any> {
        val params = toJsonRequestBody(mapOf("id" to id))
        return executeApi { deviceUnbindRequest(params) }
    }

    // 解绑其他设备，传入用户ID，附带指纹ID
    suspend fun deviceUnbindWithOther(userId: Int): Result<Any> {
        val fingerId = getFingerRequestId() ?: return Result.failure(Exception("error fingerId"))
        val params = toJsonRequestBody(mapOf("userId" to userId, "fingerRequestId" to fingerId))
        return executeApi { deviceUnbindWithOtherRequest(params) }
    }

    // 调用 promote 接口
    suspend fun promote(): Result<Any> {
        return executeApi { promoteRequest() }
    }

    // 校验密码
    suspend fun pwdVerify(pwd: String, registerKey: String): Result<Any> {
        // This call is also not wrapped in executeApi. Its Result comes directly from
        // pwdVerifyRequest.
        return coroutineScope { pwdVerifyRequest(pwd, registerKey) }
    }

    // 查询用户权限
    suspend fun queryPermission(): Result<Any> {
        return executeApi { queryPermissionRequest() }
    }

    // 获取邮箱配置
    suspend fun getEmailConfig(): Result<Any> {
        return executeApi { getEmailConfigRequest() }
    }

    // 更新邮箱配置，type 为配置类型，configValue 为配置值
    suspend fun updateEmailConfig(type: String, configValue: String): Result<Any> {
        val params = toJsonRequestBody(mapOf("type" to type, "configValue" to configValue))
        return executeApi { updateEmailConfigRequest(params) }
    }

    // 获取消息配置
    suspend fun getMsgConfig(): Result<Any> {
        return executeApi { getMsgConfigRequest() }
    }

    // 更新消息配置
    suspend fun updateMsgConfig(type: String, configValue: String): Result<Any> {
        val params = toJsonRequestBody(mapOf("type" to type, "configValue" to configValue))
        return executeApi { updateMsgConfigRequest(params) }
    }

    // 更新交易时间配置
    suspend fun updateTradeTime(selectTime: String): Result<Any> {
        return executeApi { updateTradeTimeRequest(selectTime) }
    }

    // 获取交易时间配置
    suspend fun getTradeTime(): Result<Any> {
        return executeApi { getTradeTimeRequest() }
    }

    // 修改用户密码，使用公钥加密
    suspend fun changePwd(oldPassword: String, newPassword: String): Result<Any> {
        // Both passwords are encrypted with one fetched key, so a single oneTimeKeyId covers both
        // fields.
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
    suspend fun fetcbCodeList(): Result<Any> {
        return executeApi { fetcbCodeListRequest() }
    }

    // 绑定推送 registrationId
    suspend fun bindRegisterId(): Result<Any> {
        val params = hashMapOf("registrationId" to DeviceUtils.registrationId)
        return executeApi { bindRegisterIdRequest(params) }
    }
}
